/*
 * Flags custom extraction filters that share a name. It adds one violation at mFilters[i] for each
 * index that DuplicateIndexFinder returns.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;

public final class UniqueExtractionNamesValidator
	implements ConstraintValidator<UniqueExtractionNames, SpiderCustomExtractionConfig>
{
	@Override
	public final boolean isValid(SpiderCustomExtractionConfig config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (config != null)
		{
			List<CustomExtractionInfo> extractions = config.getFilters();
			// The indexes are positions in getFilters(), so they line up with the mFilters path
			// used below.
			List<Integer> indexes = DuplicateIndexFinder.indexesOfDuplicates(extractions, CustomExtractionInfo::getName);
			if (!indexes.isEmpty())
			{
				valid = false;
				// The default message is dropped only when duplicates exist. When there are none,
				// no violation is built at all.
				ctx.disableDefaultConstraintViolation();

				for(int i : indexes)
				{
					ctx.buildConstraintViolationWithTemplate("Duplicate custom extraction filter name")
						.addPropertyNode("mFilters")
						.addPropertyNode(null)
						.inIterable().atIndex(i)
						.addConstraintViolation();
				}
			}
		}

		return valid;
	}
}

/*
 * Flags URL path limit definitions that share a page pattern, and reports each one at
 * mDefinitions[i].
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SpiderUrlPathLimitsConfig;

import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;

public final class UniqueUrlPathLimitsPatternsValidator
	implements ConstraintValidator<UniqueUrlPathLimitsPatterns, SpiderUrlPathLimitsConfig>
{
	@Override
	public final boolean isValid(SpiderUrlPathLimitsConfig config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (config != null)
		{
			List<UrlPathLimitsInfo> limits = new ArrayList<>();
			// Definitions are copied by index from 0 to getDefinitionCount() - 1. List positions
			// therefore equal definition indexes and need no mapping.
			for (int i = 0; i < config.getDefinitionCount(); ++i)
			{
				limits.add(config.getDefinition(i));
			}

			// Duplicates are keyed on the page pattern only, so definitions that differ in other
			// fields still clash.
			List<Integer> indexes = DuplicateIndexFinder.indexesOfDuplicates(limits, UrlPathLimitsInfo::getPagePattern);
			if (!indexes.isEmpty())
			{
				valid = false;
				// The default message is dropped so that only the per-index violations are
				// reported.
				ctx.disableDefaultConstraintViolation();

				for (int i : indexes)
				{
					ctx.buildConstraintViolationWithTemplate("Duplicate URL path limit pattern")
						.addPropertyNode("mDefinitions")
						.addPropertyNode(null)
						.inIterable().atIndex(i)
						.addConstraintViolation();
				}
			}
		}

		return valid;
	}
}

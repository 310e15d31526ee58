/*
 * Fails an extraction config when the helper, given the filters and each filter's key, returns any
 * indices; each returned index gets its own violation under mFilters. Null data passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;

public final class UniqueExtractionNamesValidator implements ConstraintValidator<UniqueExtractionNames, SpiderCustomExtractionConfig> {
	@Override
	public final boolean isValid(SpiderCustomExtractionConfig data, ConstraintValidatorContext context) {
		boolean retVal = true;

		if (data != null) {
			var filters = data.id705949983();
			// An empty list means the config passes and the context is left alone.
			List<Integer> duplicates = id.id1595569444(filters, CustomExtractionInfo::id1595569444);
			if (!duplicates.isEmpty()) {
				retVal = false;

				// Disable the default message
				context.disableDefaultConstraintViolation();

				// Add entries for each index
				for (var index : duplicates) {
					// Path becomes mFilters[index], so index 3 marks the fourth filter; the null
					// node with inIterable addresses an element of the list.
					context.buildConstraintViolationWithTemplate("Duplicate custom extraction filter name")
							.addPropertyNode("mFilters").addPropertyNode(null)
							.inIterable().atIndex(index).addConstraintViolation();
				}
			}
		}

		return retVal;
	}
}

/*
 * Defers to the search info's own check result and, when it fails, reports that result's message
 * in place of the default. Null data passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.custom.search.CustomSearchInfo;
import seo.spider.config.id1394126125;

public final class CustomSearchInfoValidator implements ConstraintValidator<ValidCustomSearchInfo, CustomSearchInfo> {
	@Override
	public final boolean isValid(CustomSearchInfo data, ConstraintValidatorContext context) {
		boolean retVal = true;

		if (data != null) {
			// Computed once, then used both to decide the outcome and to supply the message.
			id1394126125 result = data.id1494053512();
			if (!result.id()) {
				retVal = false;

				// Disable the default message
				context.disableDefaultConstraintViolation();

				// Add the custom message
				context.buildConstraintViolationWithTemplate(result.id523839099()).addConstraintViolation();
			}
		}

		return retVal;
	}
}

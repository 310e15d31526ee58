package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.extraction.CustomExtractionInfo;

public final class CustomExtractionInfoValidator implements ConstraintValidator<ValidCustomExtractionInfo, CustomExtractionInfo> {
	@Override
	public final boolean isValid(CustomExtractionInfo data, ConstraintValidatorContext context) {
		boolean retVal = true;

		// Only filters with all their fields set are validated
		if (data != null && isStated(data)) {
			if (!data.id705949983()) {
				retVal = false;

				// Disable the default message
				context.disableDefaultConstraintViolation();

				// Add the custom message
				context.buildConstraintViolationWithTemplate(data.id850207755()).addConstraintViolation();
			}
		}

		return retVal;
	}

	/**
	 * Whether all three of the filter's fields are set.
	 */
	private static boolean isStated(CustomExtractionInfo data) {
		// True only when all three fields are non-null.
		return data.id() != null && data.id523839099() != null && data.id1302500759() != null;
	}
}

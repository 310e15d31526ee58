/*
 * Rejects a custom extraction whose own isValid check fails, and reports the extraction's error
 * message instead of the annotation's default.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.extraction.CustomExtractionInfo;

public final class CustomExtractionInfoValidator
	implements ConstraintValidator<ValidCustomExtractionInfo, CustomExtractionInfo>
{
	@Override
	public final boolean isValid(CustomExtractionInfo extraction, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		// A null extraction passes, as is usual for Bean Validation constraints, so absence is
		// left to other constraints.
		if (extraction != null && isStated(extraction) && !extraction.isValid())
		{
			valid = false;
			ctx.disableDefaultConstraintViolation();
			ctx.buildConstraintViolationWithTemplate(extraction.getErrorMessage()).addConstraintViolation();
		}
		return valid;
	}

	/**
	 * Only an extraction with its type, data type and expression all set is checked. One that
	 * lacks any of them passes here.
	 */
	private static boolean isStated(CustomExtractionInfo extraction)
	{
		return extraction.getExtractionType() != null && extraction.getDataType() != null
			&& extraction.getExpression() != null;
	}
}

/*
 * Checks both regex patterns of an embedding filter against their stored validation results, and
 * reports one violation for each pattern that is set but marked invalid.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.EmbeddingFilterInfo;

import uk.co.mivotor.utils.utils.ValidationResult;

public final class EmbeddingFilterInfoValidator implements ConstraintValidator<ValidEmbeddingFilterInfo, EmbeddingFilterInfo>
{
	@Override
	public final boolean isValid(EmbeddingFilterInfo filters, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (filters != null)
		{
			// The default message is disabled up front because up to two separate violations may
			// be added below.
			ctx.disableDefaultConstraintViolation();

			// both patterns are always checked, so every problem gets reported
			valid &= reportIfInvalid(filters.getRegEx(), filters.getRegExValidation(), ctx);
			valid &= reportIfInvalid(filters.getOtherRegEx(), filters.getOtherRegExValidation(), ctx);
		}
		return valid;
	}

	/**
	 * This returns false after adding a violation with the result's message. The result is
	 * consulted only when the pattern has text, so a failed result next to an empty pattern is
	 * ignored.
	 */
	private static boolean reportIfInvalid(String pattern, ValidationResult filter, ConstraintValidatorContext ctx)
	{
		// a blank pattern is not checked
		if (pattern != null && !pattern.isBlank() && filter.isInvalid())
		{
			ctx.buildConstraintViolationWithTemplate(filter.getMessage()).addConstraintViolation();
			return false;
		}
		return true;
	}
}

/*
 * Delegates to CustomSearchInfo.validate and turns a failed result into one violation that carries
 * the result's reason.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.ValidationResult;
import seo.spider.config.custom.search.CustomSearchInfo;

public final class CustomSearchInfoValidator
	implements ConstraintValidator<ValidCustomSearchInfo, CustomSearchInfo>
{
	@Override
	public final boolean isValid(CustomSearchInfo search, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (search != null)
		{
			// A null search passes without validate being called. Otherwise a failing reason
			// replaces the annotation's default message.
			ValidationResult result = search.validate();
			if (!result.isValid())
			{
				valid = false;
				ctx.disableDefaultConstraintViolation();
				ctx.buildConstraintViolationWithTemplate(result.getReason()).addConstraintViolation();
			}
		}
		return valid;
	}
}

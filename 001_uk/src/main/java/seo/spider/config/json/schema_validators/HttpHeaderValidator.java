/*
 * Validates an HTTP header through the static HttpHeader.validate and reports the failure message
 * as the only violation.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.net.HttpHeader;

import uk.co.mivotor.utils.utils.ValidationResult;

public final class HttpHeaderValidator implements ConstraintValidator<ValidHttpHeader, HttpHeader>
{
	@Override
	public final boolean isValid(HttpHeader header, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (header != null)
		{
			// A null header passes without this check running.
			ValidationResult result = HttpHeader.validate(header);
			if (result.isInvalid())
			{
				valid = false;
				ctx.disableDefaultConstraintViolation();
				ctx.buildConstraintViolationWithTemplate(result.getMessage()).addConstraintViolation();
			}
		}
		return valid;
	}
}

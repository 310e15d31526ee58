/*
 * Checks an HTTP header through a static method on HttpHeader and, when the result is flagged,
 * reports its message instead of the default. Null headers pass.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.net.HttpHeader;

import uk.co.mivotor.utils.utils.id556384947;

public final class HttpHeaderValidator implements ConstraintValidator<ValidHttpHeader, HttpHeader> {
	@Override
	public final boolean isValid(HttpHeader data, ConstraintValidatorContext context) {
		boolean retVal = true;

		if (data != null) {
			// The check lives on HttpHeader, so this validator only maps its result onto the
			// context.
			id556384947 result = HttpHeader.id1595569444(data);

			if (result.id1302500759()) {
				retVal = false;

				// Disable the default message
				context.disableDefaultConstraintViolation();

				// Add the custom message
				context.buildConstraintViolationWithTemplate(result.id850912242()).addConstraintViolation();
			}
		}

		return retVal;
	}
}

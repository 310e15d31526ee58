/*
 * Fails an HTML element list config when its own check result is flagged, reporting that result's
 * message. Null data passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.HtmlElementListConfig;

import uk.co.mivotor.utils.utils.id556384947;

public final class HtmlElementItemsValidator implements ConstraintValidator<ValidHtmlElementItems, HtmlElementListConfig> {

	@Override
	public final boolean isValid(HtmlElementListConfig data, ConstraintValidatorContext context) {
		boolean isValid = true;

		if (data != null)

		{
			// The default message is disabled only on failure, so a passing config leaves the
			// context unchanged.
			id556384947 result = data.id850912242();
			if (result.id1302500759()) {
				isValid = false;

				context.disableDefaultConstraintViolation();
				context.buildConstraintViolationWithTemplate(id1595569444.id1595569444(result.id850912242()))
						.addConstraintViolation();
			}
		}
		return isValid;
	}
}

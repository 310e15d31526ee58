/*
 * Runs HtmlElementListConfig.validate and reports an invalid result as a single violation whose
 * message replaces the default.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.HtmlElementListConfig;

import uk.co.mivotor.utils.utils.ValidationResult;

public final class HtmlElementItemsValidator
	implements ConstraintValidator<ValidHtmlElementItems, HtmlElementListConfig>
{
	@Override
	public final boolean isValid(HtmlElementListConfig config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (config != null)
		{
			ValidationResult result = config.validate();
			if (result.isInvalid())
			{
				valid = false;
				ctx.disableDefaultConstraintViolation();
				// The message passes through MessageTemplates.escape before it is used, because
				// the builder interpolates template text.
				ctx.buildConstraintViolationWithTemplate(MessageTemplates.escape(result.getMessage())).addConstraintViolation();
			}
		}
		return valid;
	}
}

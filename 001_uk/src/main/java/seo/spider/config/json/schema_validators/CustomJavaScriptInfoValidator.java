/*
 * Rejects a JavaScript snippet whose label is null or blank. A null snippet passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.custom.javascript.CustomJavaScriptInfo;

public final class CustomJavaScriptInfoValidator
	implements ConstraintValidator<ValidCustomJavaScriptInfo, CustomJavaScriptInfo>
{
	@Override
	public final boolean isValid(CustomJavaScriptInfo snippet, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (snippet != null)
		{
			if (snippet.getLabel() == null || snippet.getLabel().isBlank())
			{
				// No custom violation is built here, so the annotation's default message is the
				// one reported.
				valid = false;
			}
		}
		return valid;
	}
}

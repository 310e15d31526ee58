/*
 * Checks a URL regex rule only when its regex has text, and reports the rule's own error message
 * when isValid is false. A null rule passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.SpiderURLRegexRule;

public final class UrlRegexRuleValidator implements ConstraintValidator<ValidUrlRegexRule, SpiderURLRegexRule>
{
	@Override
	public final boolean isValid(SpiderURLRegexRule config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (config != null && isPresent(config.getRegex()) && !config.isValid())
		{
			valid = false;
			ctx.disableDefaultConstraintViolation();
			ctx.buildConstraintViolationWithTemplate(config.getErrorMessage()).addConstraintViolation();
		}
		return valid;
	}
	
	/**
	 * Null, empty and whitespace-only strings count as absent, so such a regex skips the rule's
	 * isValid check.
	 */
	private static boolean isPresent(String s)
	{
		return s != null && !s.isBlank();
	}
}

/*
 * Checks a URL path limit definition only when its page pattern has text, and reports
 * info.getErrorMessage() when isInvalid is true. A null definition passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import uk.co.mivotor.seospider.url_path_limits.UrlPathLimitsInfo;

public final class UrlPathLimitsInfoValidator implements ConstraintValidator<ValidUrlPathLimitsInfo, UrlPathLimitsInfo>
{
	@Override
	public final boolean isValid(UrlPathLimitsInfo info, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		// A missing or blank page pattern passes without calling isInvalid.
		if (info != null && isPresent(info.getPagePattern()) && info.isInvalid())
		{
			valid = false;
			ctx.disableDefaultConstraintViolation();
			ctx.buildConstraintViolationWithTemplate(info.getErrorMessage()).addConstraintViolation();
		}
		return valid;
	}
	
	/**
	 * Returns true for a non-null string with at least one non-whitespace character. Null, empty
	 * and whitespace-only strings count as absent.
	 */
	private static boolean isPresent(String s)
	{
		return s != null && !s.isBlank();
	}
}

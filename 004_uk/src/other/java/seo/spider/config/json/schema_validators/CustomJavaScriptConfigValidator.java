/*
 * Fails a persisted configuration when a condition read from one sub-configuration holds and the
 * crawler mode is anything but RENDER, replacing the default message with CLI_REASON. Null data
 * passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;

public final class CustomJavaScriptConfigValidator implements ConstraintValidator<ValidCustomJavaScriptConfig, SpiderConfigPersistableState> {
	/**
	 * Used verbatim as the violation template; it contains no braces or dollar expressions for
	 * interpolation to act on.
	 */
	private static final String CLI_REASON = "custom JavaScript snippets only run when the crawl renders pages, " +
			"and customJavaScriptConfig.jsSnippets is not empty. Set crawlConfig.crawlerMode to RENDER, or empty jsSnippets.";

	@Override
	public final boolean isValid(SpiderConfigPersistableState data, ConstraintValidatorContext context) {
		boolean retVal = true;

		// The null check runs first so the chained getters are only reached on real data; != also
		// fails a null crawler mode.
		if (data != null && data.id1281679306().id523839099() && data.id().id1183923185() != CrawlerMode.RENDER) {
			retVal = false;

			// Disable the default message
			context.disableDefaultConstraintViolation();

			// Add the custom message
			context.buildConstraintViolationWithTemplate(CLI_REASON).addConstraintViolation();
		}

		return retVal;
	}
}

/*
 * Rejects a persisted state that holds custom JavaScript snippets while the crawler mode is
 * anything other than RENDER, and reports one fixed message in place of the default.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfigPersistableState;

public final class CustomJavaScriptConfigValidator
	implements ConstraintValidator<ValidCustomJavaScriptConfig, SpiderConfigPersistableState>
{
	/**
	 * This is the violation text shown to the user. It names both properties that can be changed
	 * to clear the error.
	 */
	private static final String CLI_REASON = 
		"custom JavaScript snippets only run when the crawl renders pages, and " + 
		"customJavaScriptConfig.jsSnippets is not empty. Set crawlConfig.crawlerMode to RENDER, or empty jsSnippets.";
	
	@Override
	public final boolean isValid(SpiderConfigPersistableState config, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		// A null state passes. With no snippets, any crawler mode is accepted; with snippets, only
		// RENDER is.
		if (config != null && config.getCustomJavaScriptConfig().hasSnippets()
			&& config.getCrawlConfig().getCrawlerMode() != CrawlerMode.RENDER)
		{
			valid = false;
			ctx.disableDefaultConstraintViolation();
			ctx.buildConstraintViolationWithTemplate(CLI_REASON).addConstraintViolation();
		}
		return valid;
	}
}

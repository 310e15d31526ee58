/*
 * Applies two independent rules to a crawl config. Accessibility inspection needs RENDER mode, and
 * when specified sitemaps are crawled, their URLs must pass crawl.validateSitemapUrls. isValid
 * disables the default message once, runs both helpers and combines their results with &=. Because
 * of that, each rule that fails adds its own violation.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.utils.utils.ValidationResult;

public final class SpiderCrawlConfigValidator implements ConstraintValidator<ValidSpiderCrawlConfig, SpiderCrawlConfig>
{
	private static final String ACCESSIBILITY_NEEDS_RENDER = 
		"automated accessibility tests only run when the crawl renders pages. Set crawlConfig.crawlerMode to " + 
		"RENDER, or crawlConfig.inspectAccessibility to false.";
	
	@Override
	public final boolean isValid(SpiderCrawlConfig crawlConfig, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		if (crawlConfig != null)
		{
			ctx.disableDefaultConstraintViolation();
			valid &= validateAccessibilityRequiresRenderMode(crawlConfig, ctx);
			valid &= validateSitemapUrls(crawlConfig, ctx);
		}
		return valid;
	}

	private static boolean validateAccessibilityRequiresRenderMode(SpiderCrawlConfig crawl, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		// A config with inspection off passes in any mode. For example, inspection on with any
		// mode other than RENDER fails.
		if (crawl.getInspectAccessibility() && crawl.getCrawlerMode() != CrawlerMode.RENDER)
		{
			valid = false;
			ctx.buildConstraintViolationWithTemplate(ACCESSIBILITY_NEEDS_RENDER).addConstraintViolation();
		}
		return valid;
	}
	
	private static boolean validateSitemapUrls(SpiderCrawlConfig crawl, ConstraintValidatorContext ctx)
	{
		boolean valid = true;
		// Sitemap URLs are checked only when crawlSpecifiedSitemaps is on. Otherwise their content
		// does not matter here.
		if (crawl.getCrawlSpecifiedSitemaps())
		{
			ValidationResult result = crawl.validateSitemapUrls(crawl.getSitemapUrls());
			if (result.isInvalid())
			{
				valid = false;
				// The escape step runs because the builder reads its argument as a message
				// template, not as literal text.
				ctx.buildConstraintViolationWithTemplate(MessageTemplates.escape(result.getMessage())).addConstraintViolation();	
			}
		}
		return valid;
	}
}

/*
 * Applies two independent rules to a crawl config: the accessibility flag needs the crawler mode
 * to be RENDER, and when a second flag is set a value from the config is checked by the config's
 * own method. Each failing rule adds its own violation, replacing the default message. Null data
 * passes.
 */
package seo.spider.config.json.schema_validators;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;

import uk.co.mivotor.utils.utils.id556384947;

public final class SpiderCrawlConfigValidator implements ConstraintValidator<ValidSpiderCrawlConfig, SpiderCrawlConfig> {
	private static final String ACCESSIBILITY_NEEDS_RENDER = "automated accessibility tests only run when the " +
			"crawl renders pages. Set crawlConfig.crawlerMode to RENDER, or crawlConfig.inspectAccessibility to false.";

	@Override
	public final boolean isValid(SpiderCrawlConfig data, ConstraintValidatorContext context) {
		boolean isValid = true;

		if (data != null) {
			// Disable the default message
			context.disableDefaultConstraintViolation();

			// Single & so both rules always run; a config failing both gets two messages.
			isValid = validateAccessibilityRequiresRenderMode(data, context)
					& validateSitemapUrls(data, context);
		}

		return isValid;
	}

	/**
	 * Accessibility tests need the crawl to render pages.
	 */
	private static boolean validateAccessibilityRequiresRenderMode(SpiderCrawlConfig data, ConstraintValidatorContext context) {
		boolean isValid = true;

		// Any mode other than RENDER, null included, fails once the flag is set.
		if (data.id762833208() && data.id1183923185() != CrawlerMode.RENDER) {
			isValid = false;
			context.buildConstraintViolationWithTemplate(ACCESSIBILITY_NEEDS_RENDER).addConstraintViolation();
		}

		return isValid;
	}

	private static boolean validateSitemapUrls(SpiderCrawlConfig data, ConstraintValidatorContext context) {
		boolean isValid = true;

		// With the flag unset the rule passes without looking at the value.
		if (data.id1331424476()) {
			id556384947 resultList = data.id(data.id1170731297());

			if (resultList.id1302500759()) {
				isValid = false;

				context.buildConstraintViolationWithTemplate(id1595569444.id1595569444(resultList.id850912242()))
						.addConstraintViolation();
			}
		}

		return isValid;
	}
}

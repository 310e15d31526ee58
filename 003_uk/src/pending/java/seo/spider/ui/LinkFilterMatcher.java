package seo.spider.ui;

import seo.spider.spider.SiteUrlMatcher;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Checks whether the URL of the given data is in scope of its crawl's start URL.
 */
public final class LinkFilterMatcher {

	/**
	 * Builds a fresh checker per call from the crawl's start URL and config, so the result
	 * reflects the current config state at call time.
	 */
	public static boolean matches(final AbstractLink selectedData) {
		final SiteUrlMatcher checker = new SiteUrlMatcher(
				selectedData.snapshot().getConfig().getStartUrl(),
				selectedData.getConfigState()
		);
		return checker.isInternal(
				selectedData.getUrl()
		);
	}
}

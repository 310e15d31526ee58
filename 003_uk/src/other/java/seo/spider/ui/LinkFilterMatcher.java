package seo.spider.ui;

import seo.spider.spider.UrlScopeChecker;
import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Checks whether the URL of the given data is in scope of its crawl's start URL.
 */
public final class LinkFilterMatcher {

	/**
	 * Builds a fresh checker per call from the crawl's start URL and config, so the result
	 * reflects the current config state at call time.
	 */
	public static boolean matches(final AbstractCacheableData selectedData) {
		final UrlScopeChecker checker = new UrlScopeChecker(
				selectedData.getContext().getPersistableState().getStartUrl(),
				selectedData.getConfigState()
		);
		return checker.isInScope(
				selectedData.getUrl()
		);
	}
}

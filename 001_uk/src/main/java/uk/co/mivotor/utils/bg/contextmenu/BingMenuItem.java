/*
 * Index-check entry labelled "Bing" that tracks its click and opens a Bing url: search for the
 * page.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class BingMenuItem extends ContextMenuItem {

	BingMenuItem(final AnalyticsTracker log, final String url) {
		super("Bing", (event) -> {
			log.track("Check Index - Bing");
			openBingSearch(url);
		});
	}

	/**
	 * Static so other code can open the search directly; the URL goes through
	 * UrlUtils.stripScheme, then UTF-8 percent-encoding, and follows the url: prefix.
	 */
	static void openBingSearch(final String url) {
		BrowserLauncher.openUrl("https://www.bing.com/search?q=url:" + URLEncoder.encode(UrlUtils.stripScheme(url), StandardCharsets.UTF_8));
	}

}

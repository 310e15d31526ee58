/*
 * Index-check entry labelled "Yahoo" that tracks its click and opens a Yahoo url: search.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class YahooMenuItem extends ContextMenuItem {

	YahooMenuItem(final AnalyticsTracker log, final String url) {
		super("Yahoo", (event) -> {
			log.track("Check Index - Yahoo");
			openYahooSearch(url);
		});
	}

	/**
	 * The URL passes through UrlUtils.stripScheme, then UTF-8 percent-encoding, and is placed
	 * after the p=url: query prefix.
	 */
	static void openYahooSearch(final String url) {
		BrowserLauncher.openUrl("https://search.yahoo.com/search?p=url:" + URLEncoder.encode(UrlUtils.stripScheme(url), StandardCharsets.UTF_8));
	}

}

package uk.co.mivotor.utils.bg.contextmenu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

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

	static void openBingSearch(final String url) {
		// The scheme is stripped for the url: operator.
		BrowserLauncher.openUrl("https://www.bing.com/search?q=url:" + encodeQuery(UrlUtils.stripScheme(url)));
	}

	private static String encodeQuery(final String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

}

/*
 * Index-check entry labelled "Google" that tracks its click and opens a Google site: search.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class GoogleMenuItem extends ContextMenuItem {

	GoogleMenuItem(final AnalyticsTracker log, final String url) {
		super("Google", (event) -> {
			log.track("Check Index - Google");
			openGoogleSearch(url);
		});
	}

	static void openGoogleSearch(final String url) {
		BrowserLauncher.openUrl("https://www.google.com/search?q=site:" + URLEncoder.encode(url, StandardCharsets.UTF_8));
	}

}

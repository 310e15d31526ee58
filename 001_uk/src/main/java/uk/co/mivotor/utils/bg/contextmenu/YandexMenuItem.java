/*
 * Index-check entry labelled "Yandex" that tracks its click and opens a Yandex url: search for the
 * page.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class YandexMenuItem extends ContextMenuItem {

	YandexMenuItem(final AnalyticsTracker log, final String url) {
		super("Yandex", (event) -> {
			log.track("Check Index - Yandex");
			openYandexSearch(url);
		});
	}

	/**
	 * The URL is passed in full, percent-encoded and with its scheme kept.
	 */
	static void openYandexSearch(final String url) {
		BrowserLauncher.openUrl("https://www.yandex.com/search/?text=url:" + URLEncoder.encode(url, StandardCharsets.UTF_8));
	}

}

/*
 * Backlinks entry for Majestic: a click tracks the event and opens the Majestic search report for
 * the URL.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.urlops.UrlUtils;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class MajesticMenuItem extends ContextMenuItem {

	MajesticMenuItem(final AnalyticsTracker log, final String url) {
		super(UiStrings.translate("urlcontextmenu.backlinks.majestic"), (event) -> {
			log.track("Backlinks - Majestic");
			openMajesticBacklinks(url);
		});
	}

	/**
	 * Static so BacklinksAllMenuItem can reuse it; the URL passes through UrlUtils.stripScheme
	 * before UTF-8 encoding, and the folder parameter is always sent empty.
	 */
	static void openMajesticBacklinks(final String url) {
		BrowserLauncher.openUrl("https://www.majesticseo.com/reports/search?folder=&q=" + URLEncoder.encode(UrlUtils.stripScheme(url), StandardCharsets.UTF_8));
	}

}

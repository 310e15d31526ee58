/*
 * Backlinks entry for Moz that tracks the click and opens Moz Link Explorer for the URL.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class MozMenuItem extends ContextMenuItem {

	MozMenuItem(final AnalyticsTracker log, final String url) {
		super(UiStrings.translate("urlcontextmenu.backlinks.moz"), (event) -> {
			log.track("Backlinks - Moz");
			openMozBacklinks(url);
		});
	}

	/**
	 * Static so BacklinksAllMenuItem can reuse it; the full encoded URL sits between site= and the
	 * fixed &target=page parameter.
	 */
	static void openMozBacklinks(final String url) {
		BrowserLauncher.openUrl("https://analytics.moz.com/pro/link-explorer/overview?site=" + URLEncoder.encode(url, StandardCharsets.UTF_8) + "&target=page");
	}

}

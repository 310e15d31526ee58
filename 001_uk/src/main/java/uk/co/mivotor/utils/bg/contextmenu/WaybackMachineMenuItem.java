/*
 * Entry that tracks its click and opens the Wayback Machine listing for the URL.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class WaybackMachineMenuItem extends ContextMenuItem {

	public WaybackMachineMenuItem(final AnalyticsTracker log, final String url) {
		super(UiStrings.translate("urlcontextmenu.waybackmachine"), (event) -> {
			log.track("Open in Wayback Machine");
			// Unlike the other entries, the URL is appended raw, without percent-encoding.
			BrowserLauncher.openUrl("https://web.archive.org/web/*/" + url);
		});
	}

}

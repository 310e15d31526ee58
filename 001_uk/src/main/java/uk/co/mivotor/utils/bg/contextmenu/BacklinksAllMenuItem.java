/*
 * Single entry that records one "Backlinks - All" event and then opens the Majestic, Moz and
 * Ahrefs backlink pages for the same URL, in that order.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

final class BacklinksAllMenuItem extends ContextMenuItem {

	BacklinksAllMenuItem(final AnalyticsTracker log, final String url) {
		super(UiStrings.translate("urlcontextmenu.backlinks.all"), (event) -> {
			log.track("Backlinks - All");
			MajesticMenuItem.openMajesticBacklinks(url);
			MozMenuItem.openMozBacklinks(url);
			AhrefsBacklinksAction.openAhrefs(url);
		});
	}

}

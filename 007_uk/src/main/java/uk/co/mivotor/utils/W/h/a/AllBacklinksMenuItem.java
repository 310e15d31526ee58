/*
 * Builds a menu item that logs one action and then opens three backlink pages for the same URL, in
 * the order Majestic, Moz, Ahrefs, each through that item's static opener.
 */
package uk.co.mivotor.utils.W.h.a;

final class AllBacklinksMenuItem extends ContextMenuItem {
	AllBacklinksMenuItem(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String aUrl) {
		super(uk.co.mivotor.utils.x.Messages.getString("urlcontextmenu.backlinks.all"),
			event -> openAllBacklinks(tracker, aUrl));
	}

	private static void openAllBacklinks(final uk.co.mivotor.utils.F.a.UserInteraction tracker, final String aUrl) {
		tracker.logAction("Backlinks - All");
		MajesticBacklinksMenuItem.openMajestic(aUrl);
		MozBacklinksMenuItem.openMoz(aUrl);
		AhrefsMenuItem.openAhrefs(aUrl);
	}
}

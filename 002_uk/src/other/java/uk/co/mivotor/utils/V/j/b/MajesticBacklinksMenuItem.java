/*
 * Menu item that logs its click and opens a Majestic backlinks search for the URL in a browser.
 */
package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class MajesticBacklinksMenuItem extends ContextMenuItem {

	MajesticBacklinksMenuItem(String url) {
		super(uk.co.mivotor.utils.messages.UiStrings.translate("urlcontextmenu.backlinks.majestic"), e -> {
			uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Majestic backlinks Context Menu");
			open(url);
		});
	}

	/**
	 * Static and package-private so other menu code can open the report without building an item.
	 * The URL passes through a UrlUtils helper before it is appended.
	 */
	static void open(String url) {
		uk.co.mivotor.utils.utils.BrowserLauncher.id1986286646("https://www.majesticseo.com/reports/search?folder=&q=" + uk.co.mivotor.utils.urlops.UrlUtils.id896187477(url));
	}
}

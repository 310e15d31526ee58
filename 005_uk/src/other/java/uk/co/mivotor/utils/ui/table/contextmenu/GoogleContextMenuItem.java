/*
 * Builds a menu item labelled "Google" that logs the click and opens a Google site: search for the
 * url.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class GoogleContextMenuItem extends ContextMenuItem
{

	GoogleContextMenuItem(final String url)
	{
		super("Google", event -> {
			UserEventLogger.logUserClick("Google Check Index Context Menu");
			openSearch(url);
		});
	}

	static void openSearch(final String url)
	{
		// Unlike the Bing and Yahoo items, the url is appended without removeProtocolPrefix.
		BrowserOpener.open("https://www.google.com/search?q=site:" + url);
	}
}

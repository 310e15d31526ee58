/*
 * Builds a menu item labelled "Yahoo" that logs the click and opens a Yahoo search for the url
 * using the url: operator.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class YahooContextMenuItem extends ContextMenuItem
{

	YahooContextMenuItem(final String url)
	{
		super("Yahoo", event -> {
			UserEventLogger.logUserClick("Yahoo Check Index Context Menu");
			openSearch(url);
		});
	}

	static void openSearch(final String url)
	{
		// As in the Bing item, the url goes through URLUtil.removeProtocolPrefix first.
		BrowserOpener.open("https://search.yahoo.com/search?p=url:" + URLUtil.removeProtocolPrefix(url));
	}
}

/*
 * Builds a menu item labelled "Bing" that logs the click and opens a Bing search for the url using
 * the url: operator.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class BingContextMenuItem extends ContextMenuItem
{

	BingContextMenuItem(final String url)
	{
		super("Bing", event -> {
			UserEventLogger.logUserClick("Bing Check Index Context Menu");
			openSearch(url);
		});
	}

	static void openSearch(final String url)
	{
		// The url goes through URLUtil.removeProtocolPrefix before being appended.
		BrowserOpener.open("https://www.bing.com/search?q=url:" + URLUtil.removeProtocolPrefix(url));
	}

}

/*
 * Builds a menu item, labelled from UtilsKeys, that logs the click and opens a Majestic report
 * search for the url. The menu action and the static openBacklinks both call buildUrl, so they
 * open the same page.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class MajesticContextMenuItem extends ContextMenuItem
{

	MajesticContextMenuItem(final String url)
	{
		super(UtilsKeys.getString("urlcontextmenu.backlinks.majestic"), event -> {
			UserEventLogger.logUserClick("Majestic backlinks Context Menu");
			BrowserOpener.open(buildUrl(url));
		});
	}

	static void openBacklinks(final String url)
	{
		BrowserOpener.open(buildUrl(url));
	}

	private static String buildUrl(final String url)
	{
		// The folder parameter is left empty, and the query is the url after
		// URLUtil.removeProtocolPrefix.
		return "https://www.majesticseo.com/reports/search?folder=&q=" + URLUtil.removeProtocolPrefix(url);
	}
}

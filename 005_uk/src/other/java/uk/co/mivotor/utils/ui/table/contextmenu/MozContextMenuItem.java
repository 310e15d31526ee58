/*
 * Builds a menu item, labelled from UtilsKeys, that logs the click and opens the Moz Link Explorer
 * overview for the url. The static openBacklinks can also be called directly.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class MozContextMenuItem extends ContextMenuItem
{

	MozContextMenuItem(final String url)
	{
		super(UtilsKeys.getString("urlcontextmenu.backlinks.moz"), event -> {
			UserEventLogger.logUserClick("Moz Link Explorer backlinks Context Menu");
			openBacklinks(url);
		});
	}

	static void openBacklinks(final String url)
	{
		// The url goes into the site parameter unchanged, and target=page is appended after it.
		BrowserOpener.open("https://analytics.moz.com/pro/link-explorer/overview?site=" + url + "&target=page");
	}
}

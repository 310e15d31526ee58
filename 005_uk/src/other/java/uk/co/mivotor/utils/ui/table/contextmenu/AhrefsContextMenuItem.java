/*
 * Builds a menu item, labelled from UtilsKeys, that logs the click and opens the Ahrefs site
 * explorer for the given url in the browser. The static openBacklinks lets other code open the
 * same page without creating a menu item.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

final class AhrefsContextMenuItem extends ContextMenuItem
{

	AhrefsContextMenuItem(final String url)
	{
		super(UtilsKeys.getString("urlcontextmenu.backlinks.ahrefs"), event -> {
			UserEventLogger.logUserClick("Ahrefs backlinks Context Menu");
			openBacklinks(url);
		});
	}

	static void openBacklinks(final String url)
	{
		// The url is appended unchanged as the value of the target parameter.
		BrowserOpener.open("https://app.ahrefs.com/site-explorer/overview/v2/exact/live?target=" + url);
	}
}

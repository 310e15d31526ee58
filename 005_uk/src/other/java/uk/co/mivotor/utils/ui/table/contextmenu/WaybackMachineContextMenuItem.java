/*
 * Builds a menu item, labelled from UtilsKeys, that logs the click and opens the url on
 * web.archive.org in the browser.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

/**
 * Opens site in the wayback machine.
 */
public class WaybackMachineContextMenuItem extends ContextMenuItem
{

	public WaybackMachineContextMenuItem(final String url)
	{
		super(UtilsKeys.getString("urlcontextmenu.waybackmachine"), event -> {
			UserEventLogger.logUserClick("Wayback Machine Context Menu");
			// The url is appended unchanged after the wildcard path.
			BrowserOpener.open("https://web.archive.org/web/*/" + url);
		});
	}

}

/*
 * Menu entry that opens a search-engine cache lookup for the page in the browser. It builds the
 * address itself rather than through the forwarder base class, and it logs a fixed event name.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class CheckGoogleCacheContextMenuItem extends ContextMenuItem {
	public CheckGoogleCacheContextMenuItem(String url) {
		super(UtilsKeys.getString("urlcontextmenu.checkgooglecache"), e -> {
			UserEventLogger.logUserClick("Check Google Cache Context Menu");
			// The page url is added to the cache query prefix unencoded.
			BrowserOpener.open("https://webcache.googleusercontent.com/search?q=cache:" + url);
		});
	}
}

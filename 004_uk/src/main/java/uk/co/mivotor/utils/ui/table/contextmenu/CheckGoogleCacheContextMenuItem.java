/*
 * Builds a menu item that logs the click and then opens a Google cache search whose query is the
 * given URL after URLUtil.removeProtocolPrefix, appended without encoding.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.urlutil.URLUtil;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class CheckGoogleCacheContextMenuItem extends ContextMenuItem {
    public CheckGoogleCacheContextMenuItem(String url) {
        super(
                UiStrings.translate("urlcontextmenu.checkgooglecache"),
                (event) -> {
                        UserEventLogger.logUserClick("Check Google Cache Context Menu");
                        // The url is captured when the item is built, so each click opens the
                        // cache page for that same URL.
                        BrowserOpener.open("http://webcache.googleusercontent.com/search?q=cache:" + URLUtil.removeProtocolPrefix(url));
                    });
    }
}

/*
 * Context menu item that, when chosen, records a user action and then opens a Majestic backlinks
 * search for the given URL in the browser; openMajestic can also be called on its own.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

final class MajesticBacklinksMenuItem extends ContextMenuItem {
    MajesticBacklinksMenuItem(String url) {
        super(UiStrings.translate("urlcontextmenu.backlinks.majestic"), e -> {
            // The action is logged before the browser is opened, so it is recorded even if opening
            // fails.
            UserEventLogger.logUserAction("Majestic backlinks Context Menu");
            openMajestic(url);
        });
    }

    /**
     * The scheme is stripped before the URL is put into the query.
     */
    static void openMajestic(String url) {
        BrowserLauncher.open("https://www.majesticseo.com/reports/search?folder=&q=" + UrlUtils.stripScheme(url));
    }
}

/*
 * Adds an entry that logs the action and opens a Yahoo url: search for the URL with its scheme
 * removed. The static opener is shared with the "all" entry.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.url2.UrlUtils;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class YahooCheckIndexMenuItem extends ContextMenuItem {

    YahooCheckIndexMenuItem(String url) {
        super("Yahoo", e -> {
            Logger2.logAction("Yahoo Check Index Context Menu");
            openYahooCheckIndex(url);
        });
    }

    static void openYahooCheckIndex(String url) {
        BrowserLauncher.open("https://search.yahoo.com/search?p=url:" + UrlUtils.stripScheme(url));
    }
}

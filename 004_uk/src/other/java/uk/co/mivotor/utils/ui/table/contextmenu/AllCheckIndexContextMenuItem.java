/*
 * Labelled "All", this item logs one click and then calls the Google, Yahoo, Bing and Yandex
 * search openers with the same url, in that order; an exception from one stops those after it.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;

public class AllCheckIndexContextMenuItem extends ContextMenuItem {
    public AllCheckIndexContextMenuItem(String url) {
        super("All", (event) -> {
            UserEventLogger.logUserClick("All Check Index Context Menu");
            GoogleContextMenuItem.openGoogleSearch(url);
            YahooContextMenuItem.openYahooSearch(url);
            BingContextMenuItem.openBingSearch(url);
            YandexContextMenuItem.openYandexSearch(url);
        });
    }
}

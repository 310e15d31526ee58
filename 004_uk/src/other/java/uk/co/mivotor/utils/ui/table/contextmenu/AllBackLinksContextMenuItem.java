/*
 * Labelled "All", this item logs one click and then passes the same url to the Majestic, Moz and
 * Ahrefs static openers, in that order; an exception from one stops those after it.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;

public class AllBackLinksContextMenuItem extends ContextMenuItem {
    public AllBackLinksContextMenuItem(String url) {
        super("All", (event) -> {
            UserEventLogger.logUserClick("All backlinks Context Menu");
            MajesticContextMenuItem.openMajesticSite(url);
            MozLinkExplorerContextMenuItem.openMozLinkExplorer(url);
            AhrefsContextMenuItem.openAhrefsSite(url);
        });
    }
}

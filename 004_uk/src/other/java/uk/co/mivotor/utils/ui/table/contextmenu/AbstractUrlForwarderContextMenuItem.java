/*
 * Shared base for items that open one page: on click it logs the given name with a " Context Menu"
 * suffix, then opens urlPrefix followed by url, joined without encoding.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.BrowserOpener;

public abstract class AbstractUrlForwarderContextMenuItem extends ContextMenuItem {
    public AbstractUrlForwarderContextMenuItem(String name, String urlPrefix, String url) {
        super(
                name,
                event -> {
                    UserEventLogger.logUserClick(name + " Context Menu");
                    BrowserOpener.open(urlPrefix + url);
                }
        );
    }
}

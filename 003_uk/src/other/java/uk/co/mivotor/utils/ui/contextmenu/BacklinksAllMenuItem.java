/*
 * Adds a menu entry that logs the action and then opens the three backlink lookups for the URL one
 * after another. It does this by calling the static openers of the single-tool items, so their own
 * log lines are not written again.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;

public final class BacklinksAllMenuItem extends ContextMenuItem {
    public BacklinksAllMenuItem(String url) {
        super(Messages.get("urlcontextmenu.backlinks.all"), e -> {
            Logger2.logAction("All backlinks Context Menu");
            MajesticBacklinksMenuItem.openMajestic(url);
            BacklinksSecondMenuItem.openSecondBacklinks(url);
            BacklinksThirdMenuItem.openThirdBacklinks(url);
        });
    }
}

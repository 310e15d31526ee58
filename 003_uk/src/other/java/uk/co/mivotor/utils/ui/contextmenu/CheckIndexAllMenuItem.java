/*
 * Adds a menu entry that logs the action and then opens four index checks for the URL in turn. It
 * calls the static openers of the Google, Yahoo, third and fourth check items rather than their
 * click handlers.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.logging.Logger2;

public final class CheckIndexAllMenuItem extends ContextMenuItem {
    public CheckIndexAllMenuItem(String url) {
        super(Messages.get("urlcontextmenu.checkindex.all"), e -> {
            Logger2.logAction("All Check Index Context Menu");
            GoogleCheckIndexMenuItem.openGoogleCheckIndex(url);
            YahooCheckIndexMenuItem.openYahooCheckIndex(url);
            CheckIndexThirdMenuItem.openThirdCheckIndex(url);
            CheckIndexFourthMenuItem.openFourthCheckIndex(url);
        });
    }
}

/*
 * Groups two history entries for one URL into a submenu under a history glyph: a UrlMenuItem and a
 * ViewHistoryMenuItem, both built from the same URL. The parent has no handler of its own.
 */
package uk.co.mivotor.ui.contextmenu;

import java.util.List;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.CommonMessages;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.UrlMenuItem;
import uk.co.mivotor.utils.ui.table.contextmenu.ViewHistoryMenuItem;

final class HistoryMenuItem extends ContextMenuItem {

    HistoryMenuItem(String url) {
        super(CommonMessages.get("urlcontextmenu.history"),
                null,
                List.of(
                        new UrlMenuItem(url),
                        new ViewHistoryMenuItem(url)
                ),
                FontAwesome.Glyph.HISTORY);
    }
}

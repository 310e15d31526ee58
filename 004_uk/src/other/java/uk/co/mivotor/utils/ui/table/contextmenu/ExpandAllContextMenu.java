/*
 * Tree-view item with a translated expand-all label and a plus icon and no sub-items; everything
 * it does comes from the caller-supplied handler.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class ExpandAllContextMenu extends ContextMenuItem {
    public ExpandAllContextMenu(EventHandler<ActionEvent> handler) {
        super(UtilsKeys.contextMenuTreeViewExpandAll(),
                handler,
                null,
                FontAwesome.Glyph.PLUS_SQUARE_ALT);
    }
}

/*
 * Adds a tree view context menu entry with a minus-square icon and no sub-items; the caller
 * supplies what collapsing actually does as the action.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.Messages;

public final class CollapseAllMenuItem extends ContextMenuItem {
    public CollapseAllMenuItem(EventHandler<ActionEvent> action) {
        super(Messages.get("contextmenu.treeview.collapseall"), action, null, FontAwesome.Glyph.MINUS_SQUARE_ALT);
    }
}

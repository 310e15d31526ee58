/*
 * Builds an expand-all menu item that runs the given handler when clicked, labelled from the
 * message bundle and shown with a plus-square icon.
 */
package uk.co.mivotor.utils.W.h.a;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

public final class ExpandAllMenuItem extends ContextMenuItem {
    public ExpandAllMenuItem(final EventHandler<ActionEvent> actionEventEventHandler) {
        super(uk.co.mivotor.utils.x.Messages.getString("contextmenu.treeview.expandall"), actionEventEventHandler, null, FontAwesome.Glyph.PLUS_SQUARE_ALT);
    }
}

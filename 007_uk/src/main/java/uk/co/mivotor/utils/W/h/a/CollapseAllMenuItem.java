/*
 * Menu item that runs the caller's collapse handler directly when selected, without logging. It
 * has a localized label, no children and a minus-square glyph.
 */
package uk.co.mivotor.utils.W.h.a;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.x.Messages;

public final class CollapseAllMenuItem extends ContextMenuItem {

    public CollapseAllMenuItem(final EventHandler<ActionEvent> collapseHandler) {
        super(
            Messages.getString(
                "contextmenu.treeview.collapseall"
            ),
            collapseHandler,
            null,
            FontAwesome.Glyph.MINUS_SQUARE_ALT
        );
    }
}

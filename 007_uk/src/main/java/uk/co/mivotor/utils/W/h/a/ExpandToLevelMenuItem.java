/*
 * Builds a menu item that asks the user for a tree level in a dialog bounded by maxLevel. Only if
 * the dialog returns a value is that level passed on to the index handler.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.Optional;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

public final class ExpandToLevelMenuItem extends ContextMenuItem {
    public ExpandToLevelMenuItem(final Window window, final int maxLevel, final IndexHandler actionEventEventHandler) {
        super(uk.co.mivotor.utils.x.Messages.getString("contextmenu.treeview.expandtolevel"),
                event -> expandToLevel(window, maxLevel, actionEventEventHandler),
                null, FontAwesome.Glyph.QUESTION_CIRCLE);
    }

    private static void expandToLevel(final Window window, final int maxLevel, final IndexHandler actionEventEventHandler) {
        final Optional<Integer> selected;
        // An empty Optional, as when the dialog yields no value, means the handler is not called
        // and nothing is expanded.
        if ((selected = uk.co.mivotor.utils.W.d.k.TreeLevelDialog.show(window, maxLevel)).isPresent()) {
            actionEventEventHandler.handle(selected.get());
        }
    }
}

/*
 * Adds a menu entry that opens a dialog asking for a tree level, starting from the given level,
 * and passes the chosen number to the handler. When the dialog returns no value, the handler is
 * not called.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.Optional;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.dialogs.tree.TreeLevelDialog;

public final class ExpandToLevelMenuItem extends ContextMenuItem {
    public ExpandToLevelMenuItem(Window window, int level, IntHandler handler) {
        super(Messages.get("contextmenu.treeview.expandtolevel"), e -> {
            Optional<Integer> selectedLevel = TreeLevelDialog.show(window, level);
            selectedLevel.ifPresent(handler::handle);
        }, null, FontAwesome.Glyph.QUESTION_CIRCLE);
    }
}

/*
 * Item that asks for a tree depth through TreeLevelDialog, which starts from currentDepth, and
 * forwards the chosen level to a LevelChangedHandler.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.Optional;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.javafx.dialogs.TreeLevelDialog;

public class ExpandToLevelContextMenu extends ContextMenuItem {
    public ExpandToLevelContextMenu(Window window, int currentDepth, LevelChangedHandler handler) {
        super(
                UtilsKeys.contextMenuTreeViewExpandToLevel(),
                (event) -> {
                    Optional<Integer> level;
                    // The handler runs only when the dialog returns a value; when the Optional is
                    // empty, nothing is called.
                    if ((level = TreeLevelDialog.showAndWait(window, currentDepth)).isPresent()) {
                        handler.handle(level.get());
                    }
                },
                null,
                FontAwesome.Glyph.QUESTION_CIRCLE
        );
    }

    @FunctionalInterface
    public interface LevelChangedHandler {
        /**
         * Receives the level picked in the dialog, unboxed from the Optional's Integer.
         */
        void handle(int amount);
    }
}

/*
 * Tree-view menu entry that asks the user for a depth through TreeLevelDialog, opened on the given
 * window with the current level filled in. It then reports the chosen level to the caller's
 * callback. If the dialog returns no value, the callback is not called.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import java.util.Optional;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.ui.dialogs.tree_view.TreeLevelDialog;

public class ExpandToLevelContextMenu extends ContextMenuItem {

	/**
	 * Callback that receives the level picked in the dialog. The caller decides how the tree is
	 * expanded to that level.
	 */
	@FunctionalInterface
	public interface LevelChangedHandler {
		void handle(final int newLevel);
	}

	public ExpandToLevelContextMenu(final Window parent, final int currentLevel, final LevelChangedHandler levelChangeHandler) {
		super(UtilsKeys.getString("contextmenu.treeview.expandtolevel"), e -> {
			final Optional<Integer> optionalNewLevel = TreeLevelDialog.showAndWait(parent, currentLevel);
			// An empty Optional from the dialog leaves the tree as it is.
			if (optionalNewLevel.isPresent()) {
				levelChangeHandler.handle(optionalNewLevel.get());
			}

		}, null, FontAwesome.Glyph.QUESTION_CIRCLE);
	}
}

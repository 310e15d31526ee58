/*
 * Tree-view entry that asks for a level in TreeLevelDialog, capped by maxLevelLimit, and passes
 * the chosen value to the LevelHandler.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.Optional;

import javafx.stage.Window;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.treelevel.TreeLevelDialog;

public final class ExpandToLevelMenuItem extends ContextMenuItem {

	public ExpandToLevelMenuItem(final Window window, final int maxLevelLimit, final LevelHandler handler) {
		super(UiStrings.translate("contextmenu.treeview.expandtolevel"), (event) -> {
			final Optional<Integer> level = TreeLevelDialog.chooseTreeLevel(window, maxLevelLimit);
			// An empty Optional means the handler is not called at all.
			level.ifPresent(handler::handle);
		}, null, FontAwesome.Glyph.QUESTION_CIRCLE);
	}

}

/*
 * Tree-view entry with a translated label and a minus-square icon; the collapsing itself is done
 * by the handler the caller passes in.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;

public final class CollapseAllMenuItem extends ContextMenuItem {

	public CollapseAllMenuItem(final EventHandler<ActionEvent> onAction) {
		super(UiStrings.translate("contextmenu.treeview.collapseall"), onAction,
				null, FontAwesome.Glyph.MINUS_SQUARE_ALT);
	}

}

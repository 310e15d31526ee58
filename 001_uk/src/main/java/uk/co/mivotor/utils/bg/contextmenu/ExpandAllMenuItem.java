/*
 * Tree-view entry with a translated label and a plus-square icon; expanding is left to the handler
 * the caller passes in.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.messages.UiStrings;

public final class ExpandAllMenuItem extends ContextMenuItem {

	public ExpandAllMenuItem(final EventHandler<ActionEvent> onAction) {
		super(UiStrings.translate("contextmenu.treeview.expandall"), onAction,
				null, FontAwesome.Glyph.PLUS_SQUARE_ALT);
	}

}

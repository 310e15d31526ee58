/*
 * Tree-view menu entry labelled for expanding all nodes. The caller supplies the handler that does
 * the expanding, and the entry adds no logging and no children.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class ExpandAllContextMenu extends ContextMenuItem {

	public ExpandAllContextMenu(EventHandler<ActionEvent> handler) {
		super(UtilsKeys.getString("contextmenu.treeview.expandall"), handler, null, FontAwesome.Glyph.PLUS_SQUARE_ALT);
	}

}

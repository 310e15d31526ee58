/*
 * Tree-view menu entry labelled for collapsing all nodes. The caller supplies the handler that
 * does the collapsing, and the entry adds no logging and no children.
 */
package uk.co.mivotor.utils.ui.table.contextmenu;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public class CollapseAllContextMenu extends ContextMenuItem {

	public CollapseAllContextMenu(EventHandler<ActionEvent> handler) {
		super(UtilsKeys.getString("contextmenu.treeview.collapseall"), handler, null, FontAwesome.Glyph.MINUS_SQUARE_ALT);
	}
}

/*
 * Menu item with a translated collapse-all label and a minus-square icon. The caller supplies the
 * handler that does the work, and the item has no children.
 */
package uk.co.mivotor.utils.V.j.b;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

import org.controlsfx.glyphfont.FontAwesome;

public final class CollapseAllMenuItem extends id896187477 {

	public CollapseAllMenuItem(EventHandler<ActionEvent> e) {
		super(uk.co.mivotor.utils.w.id142006137.id1986286646("contextmenu.treeview.collapseall"), e, null,
			FontAwesome.Glyph.MINUS_SQUARE_ALT);
	}
}

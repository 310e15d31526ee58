package uk.co.mivotor.utils.V.j.b;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.util.List;

/**
 * Lets listeners inspect or change the menu items before the popup appears.
 */
public interface ContextMenuListener<T> {

	/**
	 * Called before the popup context menu is shown.
	 *
	 * @param objects the objects in the selection
	 * @param items   the context menu items that will be shown
	 */
	void willPopupMenu(List<T> objects, List<ContextMenuItem> items);
}

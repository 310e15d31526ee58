/*
 * Callback receiving the selected rows and the entries built for them.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;

public interface ContextMenuPopupListener<T> {

	void willPopupMenu(final List<T> selection, final List<ContextMenuItem> contextMenuItems);

}

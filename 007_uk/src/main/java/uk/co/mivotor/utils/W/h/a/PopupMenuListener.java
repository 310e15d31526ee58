/*
 * Callback given a list of items and the menu items prepared for them.
 */
package uk.co.mivotor.utils.W.h.a;

import java.util.List;

public interface PopupMenuListener<T> {

    void willPopupMenu(List<T> items, List<ContextMenuItem> menuItems);
}

/*
 * Defines how the menu descriptions for a table are produced. One method handles a single item and
 * one handles a list of selected items; both receive the copy action, selection handler, title
 * supplier and a callback.
 */
package uk.co.mivotor.utils.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.V.table.CellSelectionHandler;

public interface ContextMenuFactory<T> {
    List<ContextMenuItem> buildMenu(T item, Copyable copyable, final CellSelectionHandler<T> cellSelectionHandler, final Supplier<String> titleSupplier, VoidCallback canHideFlushDb);

    List<ContextMenuItem> buildMenus(List<T> selectedItems, Copyable copyable, CellSelectionHandler<T> cellSelectionHandler, Supplier<String> titleSupplier, VoidCallback canHideFlushDb);
}

package uk.co.mivotor.utils.ui.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;

/**
 * Builds the context menu entries for one item or for a multi-selection; the copy action,
 * selection handler and title supplier are passed through to the items.
 */
public interface ContextMenuFactory<T> {
    List<ContextMenuItem> buildMenu(T item, Copyable copyable, final TableSelection<T> cellSelectionHandler, final Supplier<String> titleSupplier, VoidCallback canHideFlushDb);

    List<ContextMenuItem> buildMenus(List<T> selectedItems, Copyable copyable, TableSelection<T> cellSelectionHandler, Supplier<String> titleSupplier, VoidCallback canHideFlushDb);
}

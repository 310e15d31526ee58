package uk.co.mivotor.utils.ui.table.contextmenu;

import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import java.util.List;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.table.TableSelectionModel;

/**
 * Represents data to display in a context menu with regard to a table data item
 * @param <T> The type of table data this context menu displays data for
 */
public interface ContextMenuData<T> {
    /**
     * Gets a list of context menu items for selecting the current cell
     * @param item The item at the cell, or {@code null} if there is no data in that cell
     * @param copyHandler An operation that copies the selected cells to the clipboard
     * @param selectionModel Access to the selection model, for more advanced usage
     * @param onSelectionChanged The function to run when the selection changed
     * @return The list of context menu items
     */
    List<ContextMenuItem> getSingleCellSelectContextMenu(T item, TableCopyHandler copyHandler, TableSelectionModel<T> selectionModel, Callback onSelectionChanged);

    /**
     * Gets a list of context menu items for multi-cell selections
     * @param items The items in each of the selected cells in a flat list
     * @param copyHandler An operation that copies the selected cells to the clipboard
     * @param selectionModel Access to the selection model, for more advanced usage
     * @param onSelectionChanged The function to run when the selection changed
     * @return The list of context menu items
     */
    List<ContextMenuItem> getMultiCellSelectContextMenu(List<T> items, TableCopyHandler copyHandler, TableSelectionModel<T> selectionModel, Callback onSelectionChanged);
}

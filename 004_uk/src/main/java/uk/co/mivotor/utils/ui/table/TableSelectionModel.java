package uk.co.mivotor.utils.ui.table;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseEvent;

/**
 * Defines a contract for use with JavaFX Table Cells
 * that allows multiple cells to be selected.
 */
public interface TableSelectionModel<S> {
    /**
     * Register a listener for receiving notifications when selection changes.
     *
     * @param callback The callback.
     */
    void addListener(SelectionCallback callback);

    /**
     * Removes a listener for receiving notifications when selection changes.
     *
     * @param callback The callback.
     */
    void removeListener(SelectionCallback callback);

    /**
     * Sets the context menu for the table.
     *
     * @param tableContextMenu The context menu.
     */
    void setContextMenu(ContextMenu tableContextMenu);

    /**
     * Returns the selected item in the underlying selection model.
     *
     * @return The selected item
     */
    S getSelectedItem();

    /**
     * Returns a list of all selected items in the underlying selection model.
     *
     * @return The list of selected items
     */
    List<S> getSelectedItems();

    /**
     * Gets the columns for the selected items, based on the current cell selection.
     *
     * @return a set of column names for the selected items
     */
    Set<String> getSelectionColumnNames();

    /**
     * Gets the selected items stored with its selected cell items, based on the current cell selection.
     *
     * @return a map of selected items with their associated selected cell text.
     */
    Map<S, Set<String>> getSelectedCellItems();

    /**
     * Clear current selection.
     */
    void clearSelection();

    /**
     * Called on mouse press over a cell, despite its name.
     */
    void onMouseClicked(MouseEvent mouseEvent, IndexedCell<?> cell, TableColumnBase<?, ?> column);

    /**
     * Called when a drag begins on a cell; it is the start point of a drag selection.
     */
    void dragSelectStart(IndexedCell<?> cell, TableColumnBase<?, ?> column);

    /**
     * Called as the drag passes into another cell, so the selection can stretch to it.
     */
    void dragSelectEntered(IndexedCell<?> cell, TableColumnBase<?, ?> column);
}

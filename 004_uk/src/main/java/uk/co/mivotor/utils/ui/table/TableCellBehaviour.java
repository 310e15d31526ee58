package uk.co.mivotor.utils.ui.table;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

/**
 * Base interface for defining behaviours that can be used to customise Table Cells.
 */

public interface TableCellBehaviour<S, T> {
    /**
     * Called each time a cell is updated; does nothing by default.
     */
    default void updateTableCell(IndexedCell<T> cell) {
    }

    /**
     * Called once when a cell is set up, to wire handlers; does nothing by default.
     */
    default void init(IndexedCell<T> cell, TableSelectionModel<S> selectionModel, Supplier<TableColumnBase<?, ?>> tableColumnBaseSupplier) {
    }
}

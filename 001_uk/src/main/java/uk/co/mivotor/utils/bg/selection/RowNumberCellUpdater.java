/*
 * Cell behavior that labels each cell with its one-based row number; attach and reset do nothing.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Sets the cell text to the row number (its index + 1).
 */
public final class RowNumberCellUpdater<S, T> implements CellBehavior<S, T> {
    @Override
    public void attach(IndexedCell<T> cell, TableSelection<S> drag, Supplier<TableColumnBase<?, ?>> column) {
    }

    @Override
    public void updateItem(S rowData, IndexedCell<T> cell) {
        // Index 0 shows "1"; the text comes from the index alone and is set even when rowData is
        // null.
        cell.setText(String.valueOf(cell.getIndex() + 1));
    }

    @Override
    public void reset(IndexedCell<T> cell) {
    }
}

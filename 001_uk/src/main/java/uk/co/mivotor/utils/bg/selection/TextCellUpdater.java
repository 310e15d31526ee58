/*
 * Cell behavior that sets each cell's text from a caller-supplied callback; attach and reset do
 * nothing.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.util.Callback;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Converts the cell item to display text via a supplied provider.
 */
public final class TextCellUpdater<S, T> implements CellBehavior<S, T> {

    private final Callback<T, String> textProvider;

    public TextCellUpdater(Callback<T, String> textProvider) {
        this.textProvider = textProvider;
    }

    @Override
    public void attach(IndexedCell<T> cell, TableSelection<S> drag, Supplier<TableColumnBase<?, ?>> column) {
    }

    @Override
    public void updateItem(S rowData, IndexedCell<T> cell) {
        // The callback receives the cell's own item, not rowData, and gets whatever getItem
        // returns, including null, so it must accept that.
        cell.setText(textProvider.call(cell.getItem()));
    }

    @Override
    public void reset(IndexedCell<T> cell) {
    }
}

/*
 * Wires a cell's mouse press, drag start and drag-enter events to the shared ColumnSelection, so
 * that dragging across cells selects a range. Update and reset do nothing.
 */
package uk.co.mivotor.utils.W.h;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

public final class MouseSelectionCell<S, T> implements uk.co.mivotor.utils.W.c.CellRenderer<S, T> {

    @Override
    public final void install(final IndexedCell<T> cell,
                                  final ColumnSelection<S> selection,
                                  final Supplier<TableColumnBase<?, ?>> source) {
        // The column is read from the supplier when the event fires, not at install time, so it is
        // the column the cell belongs to at the moment of the click.
        cell.setOnMousePressed(event -> selection.mousePressed(event, cell, source.get()));
        cell.setOnDragDetected(event -> {
            final TableColumnBase<?, ?> column = source.get();
            selection.dragDetected(cell);
        });
        cell.setOnMouseDragEntered(event -> selection.dragEntered(cell, source.get()));
    }

    @Override
    public final void update(final IndexedCell<T> cell) {
    }

    @Override
    public final void reset(final IndexedCell<T> cell) {
    }
}

/*
 * Cell behavior that, on attach, wires a cell's mouse-press, drag-detected and drag-entered
 * handlers to the table's selection; updateItem and reset do nothing.
 */
package uk.co.mivotor.utils.bg.selection;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.ui.cells.CellBehavior;

/**
 * Attaches the drag/selection handlers — press, drag-detected and drag-
 * entered.
 */
public final class SelectionEventBinder<S, T> implements CellBehavior<S, T> {

    @Override
    public void attach(IndexedCell<T> cell, TableSelection<S> drag, Supplier<TableColumnBase<?, ?>> column) {
        // The column supplier is read when each event fires rather than at attach time, and these
        // setters replace any handler of the same kind already on the cell.
        cell.setOnMousePressed(e -> drag.selectFromMouse(e, cell, column.get()));
        cell.setOnDragDetected(e -> {
            TableColumnBase<?, ?> c = column.get();
            drag.selectCell(cell);
        });
        cell.setOnMouseDragEntered(e -> drag.selectCellInColumn(cell, column.get()));
    }

    @Override
    public void updateItem(S rowData, IndexedCell<T> cell) {
    }

    @Override
    public void reset(IndexedCell<T> cell) {
    }
}

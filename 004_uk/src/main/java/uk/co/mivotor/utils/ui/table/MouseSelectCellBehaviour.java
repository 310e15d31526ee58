/*
 * Connects a cell's mouse press, drag start and drag enter events to the shared selection model.
 * The supplier is called each time an event fires, so the column is looked up when the event
 * happens rather than when init runs.
 */
package uk.co.mivotor.utils.ui.table;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

public class MouseSelectCellBehaviour<S, T> implements TableCellBehaviour<S, T> {
    @Override
    public void init(IndexedCell<T> cell, TableSelectionModel<S> selectionModel, Supplier<TableColumnBase<?, ?>> tableColumnBaseSupplier) {
        // Pressing, not releasing, triggers the selection model's click handling, so a selection
        // exists before any drag that follows.
        cell.setOnMousePressed(mouseEvent -> selectionModel.onMouseClicked(mouseEvent, cell, tableColumnBaseSupplier.get()));
        cell.setOnDragDetected(event -> selectionModel.dragSelectStart(cell, tableColumnBaseSupplier.get()));
        cell.setOnMouseDragEntered(event -> selectionModel.dragSelectEntered(cell, tableColumnBaseSupplier.get()));
    }
}

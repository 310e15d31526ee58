package uk.co.mivotor.utils.V.j;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseEvent;

/**
 * Forwards mouse press, drag detection and drag entry on a cell to a
 * selection handler.
 */
final class DragSelectionHandlers {

    /**
     * Installs the mouse handlers on the given table cell.
     */
    static void install(
            final IndexedCell<?> pTableCell,
            final SelectionHandler<?> pHandler,
            final Supplier<TableColumnBase<?, ?>> pColumn
    ) {
        // The column is fetched on each event through the supplier, since the cell may be
        // reassigned to another column after install.
        pTableCell.setOnMousePressed(e -> pHandler.onMousePressed((MouseEvent) e, pTableCell, pColumn.get()));
        pTableCell.setOnDragDetected(e -> {
            // The column is read but not passed on; only the cell reaches onDragDetected.
            TableColumnBase<?, ?> column = pColumn.get();
            pHandler.onDragDetected(pTableCell);
        });
        // Fires when a drag gesture enters this cell, letting the handler extend the selection.
        pTableCell.setOnMouseDragEntered(e -> pHandler.onDragEntered(pTableCell, pColumn.get()));
    }
}

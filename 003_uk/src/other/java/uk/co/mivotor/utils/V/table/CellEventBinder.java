/*
 * Connects mouse press, drag start and drag enter on a table or list cell to the selection
 * handler. The current column is read from the supplier at the moment each event fires, not when
 * the cell is bound.
 */
package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;
import javafx.scene.input.MouseDragEvent;
import javafx.scene.input.MouseEvent;
import uk.co.mivotor.utils.bg.selection.TableSelection;

final class CellEventBinder {
  static void bindCell(IndexedCell<?> cell, TableSelection<?> handler, Supplier<TableColumnBase<?, ?>> mSupplier) {
    cell.setOnMousePressed((MouseEvent e) -> handler.selectFromMouse(e, cell, mSupplier.get()));
    cell.setOnDragDetected(e -> {
      var column = mSupplier.get();
      handler.selectCell(cell);
    });
    // This handler fires only for MouseDragEvent, not for plain mouse moves.
    cell.setOnMouseDragEntered((MouseDragEvent e) -> handler.selectCellInColumn(cell, mSupplier.get()));
  }
}

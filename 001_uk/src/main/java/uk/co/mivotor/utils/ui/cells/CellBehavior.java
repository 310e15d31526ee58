package uk.co.mivotor.utils.ui.cells;

import java.util.function.Supplier;

import javafx.scene.control.IndexedCell;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Optional hooks for a cell. CellFactoryBuilder calls attach once when a cell is made, updateItem
 * when it is filled and reset when it becomes empty.
 */
public interface CellBehavior<S, T> {

  /**
   * item is the row's item, and it is null when the cell has no row.
   */
  default void updateItem(S item, IndexedCell<T> cell) {
    // default implementation does nothing
  }

  default void attach(IndexedCell<T> cell, TableSelection<S> handler, Supplier<TableColumnBase<?, ?>> mSupplier) {
    // default implementation does nothing
  }

  default void reset(IndexedCell<T> cell) {
    // default implementation does nothing
  }
}

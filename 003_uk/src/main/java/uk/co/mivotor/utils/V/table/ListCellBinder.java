/*
 * Hook for binding a list cell to a selection handler; by default binding does nothing.
 */
package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public interface ListCellBinder<T> {

  default void bindCell(ListItemCell cell, TableSelection handler, Supplier mSupplier) {
    // default implementation does nothing
  }
}

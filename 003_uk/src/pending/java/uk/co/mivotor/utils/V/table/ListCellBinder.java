package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;

/**
 * Hook for binding list cell events; it does nothing unless overridden.
 */
public interface ListCellBinder<T> {

  default void bindCell(ListItemCell cell, CellSelectionHandler handler, Supplier mSupplier) {
    // default implementation does nothing
  }
}

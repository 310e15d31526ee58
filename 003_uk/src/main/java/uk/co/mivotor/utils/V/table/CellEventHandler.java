package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Hooks for table cells; both default to doing nothing, so an implementer overrides only what it
 * needs.
 */
public interface CellEventHandler<S, T> {

  default void handleCell(MultiLineTableCell cell) {
    // default implementation does nothing
  }

  default void bindCell(MultiLineTableCell cell, TableSelection handler, Supplier mSupplier) {
    // default implementation does nothing
  }
}

package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

/**
 * Hands table cell event binding to the shared binder used by tree cells.
 */
public final class CellEventDelegate<S, T> implements CellEventHandler<S, T> {

  @Override
  public final void bindCell(MultiLineTableCell cell, TableSelection handler, Supplier mSupplier) {
    CellEventBinder.bindCell(cell, handler, mSupplier);
  }
}

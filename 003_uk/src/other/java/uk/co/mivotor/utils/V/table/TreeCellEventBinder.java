/*
 * A tree table cell decorator that attaches the shared mouse press and drag selection handlers
 * through CellEventBinder when a cell is bound.
 */
package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class TreeCellEventBinder<S, T> implements TreeCellDecorator<S, T> {

  @Override
  public final void bindCell(MultiLineTreeTableCell cell, TableSelection handler, Supplier mSupplier) {
    CellEventBinder.bindCell(cell, handler, mSupplier);
  }
}

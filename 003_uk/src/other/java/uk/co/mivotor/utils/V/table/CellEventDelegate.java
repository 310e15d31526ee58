/*
 * A cell behavior that passes attachment straight to CellEventBinder, so cells that use it get the
 * shared mouse press and drag selection handlers.
 */
package uk.co.mivotor.utils.V.table;

import javafx.scene.control.IndexedCell;
import java.util.function.Supplier;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.ui.cells.CellBehavior;

public final class CellEventDelegate<S, T> implements CellBehavior<S, T> {

  @Override
  public final void attach(IndexedCell cell, TableSelection handler, Supplier mSupplier) {
    CellEventBinder.bindCell(cell, handler, mSupplier);
  }
}

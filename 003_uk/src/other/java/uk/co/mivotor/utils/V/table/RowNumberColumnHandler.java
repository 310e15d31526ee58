/*
 * Turns a table column into a one-based row number column. The constructor fixes its width and
 * disables sorting. bindCell builds a ColumnWidthAdjuster from the view's VirtualFlow. Each cell
 * update writes the number and schedules that adjuster on the FX thread.
 */
package uk.co.mivotor.utils.V.table;

import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.VirtualFlow;

public final class RowNumberColumnHandler<S, T> implements CellEventHandler<S, T> {

  private final TableColumnBase<S, T> column;
  /**
   * Only one action is kept, so the cell bound most recently decides it. bindCell must run before
   * handleCell.
   */
  private Action refreshAction;

  public RowNumberColumnHandler(TableColumnBase<S, T> column) {
    this.column = column;
    this.column.setSortable(false);
    this.column.setResizable(false);
    this.column.getStyleClass().add("pos-column-align");
  }

  @Override
  public final void bindCell(MultiLineTableCell cell, CellSelectionHandler handler, Supplier mSupplier) {
    // The handler must be a ListTableSelectionModel, or the cast fails.
    final VirtualFlow<?> virtualFlow = ((ListTableSelectionModel<?>) handler).getVirtualFlow();
    this.refreshAction = new ColumnWidthAdjuster<>(this.column, virtualFlow, cell);
  }

  @Override
  public final void handleCell(MultiLineTableCell cell) {
    // Cell indexes start at zero, so index 0 shows "1".
    cell.setText(Integer.toString(1 + cell.getIndex()));
    // The action runs in a later pulse on the FX thread, so it reads the field as it is then.
    Platform.runLater(() -> refreshAction.run());
  }

}

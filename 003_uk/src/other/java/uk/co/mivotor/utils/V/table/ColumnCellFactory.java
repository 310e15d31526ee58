/*
 * Builds cell factories for a tree table column. Each call of the returned callback creates a new
 * decorated MultiLineTreeTableCell from the decorator list and the shared selection model.
 */
package uk.co.mivotor.utils.V.table;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;
import uk.co.mivotor.utils.bg.selection.TableSelection;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

public final class ColumnCellFactory<S, T> {

  private final List<TreeCellDecorator<S, T>> handlers = new ArrayList<>();
  private final TableSelection<S> selectionHandler;

  public ColumnCellFactory(List<TreeCellDecorator<S, T>> handlers, TreeTableSelectionModel<S> selectionHandler) {
    // The given list is copied, so later changes to the caller's list have no effect here.
    this.handlers.addAll(handlers);
    this.selectionHandler = selectionHandler;
  }

  public final void addHandler(TreeCellDecorator<S, T> handler) {
    handlers.add(handler);
  }

  public final Callback<TreeTableColumn<S, T>, TreeTableCell<S, T>> createCellFactory() {
    // The same list object is passed on every call, so decorators added with addHandler are passed
    // to cells created after that.
    return column -> MultiLineTreeTableCell.decorate(handlers, selectionHandler);
  }
}

package uk.co.mivotor.utils.V.table;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.skin.TreeTableViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Selection behaviour bound to a {@link TreeTableView}.
 */
public final class TreeTableSelectionBridge<S> extends TableSelectionBehavior<S> {

  /**
   * Construct a new {@link TreeTableSelectionBridge}.
   *
   * @param treeTable the tree table view in the UI this selection model is bound to
   */
  public TreeTableSelectionBridge(TreeTableView<S> treeTable) {
    // The listeners are set up only after the superclass has stored the control.
    super(treeTable);
    initListeners();
  }

  /**
   * {@inheritDoc}
   *
   * @return the values of the selected tree items
   */
  @Override
  public final List<S> getSelectedItems3() {
    // With no selection list this gives an immutable empty list.
    List<S> result = Collections.emptyList();
    final List<TreeItem<S>> selectedItems = ((TreeTableView<S>)control).getSelectionModel().getSelectedItems();
    if (selectedItems != null) {
      // Drops null tree items and items whose value is null, so the result can be shorter than the
      // selection.
      result = selectedItems.stream().filter(Objects::nonNull).map(TreeItem::getValue).filter(Objects::nonNull).toList();
    }
    return result;
  }

  /**
   * {@inheritDoc}
   *
   * @param minRow - the starting row of the range
   * @param minColumn - the starting column of the range
   * @param maxRow - the ending row of the range
   * @param maxColumn - the ending column of the range
   */
  @Override
  public final void setSelectedRange(int minRow, int minColumn, int maxRow, int maxColumn) {
    final TreeTableView<S> control = (TreeTableView<S>) super.control;
    // Nothing is selected when the root has no children or the table has no columns; getRoot must
    // not be null.
    if (! control.getRoot().getChildren().isEmpty() && ! control.getColumns().isEmpty()) {
      // The column bounds are clamped into range, for example -1 to 9 on 4 columns becomes 0 to 3;
      // rows are passed on unclamped.
      final int actualMinColumn = Math.max(0, minColumn);
      final int actualMaxColumn = Math.max(0, Math.min(maxColumn, control.getColumns().size() - 1));
      control.getSelectionModel().selectRange(minRow, control.getColumns().get(actualMinColumn), maxRow, control.getColumns().get(actualMaxColumn));
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final ObservableList<Integer> getSelectedIndices2() {
    // Returns the live list, so callers that keep it must copy it.
    return ((TreeTableView<S>)control).getSelectionModel().getSelectedIndices();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final void refreshView() {
    ((TreeTableView<S>)control).getSelectionModel().clearSelection();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectRow(int rowIndex) {
    ((TreeTableView<S>)control).scrollToColumnIndex(rowIndex);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getColumnCount() {
    // Counts only the top-level columns.
    return ((TreeTableView<S>)control).getColumns().size();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getRowCount() {
    // Counts the rows that are visible through expanded parents, not all tree items.
    return ((TreeTableView<S>)control).getExpandedItemCount();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getScrollStep(int colIndex) {
    // The width is truncated to whole pixels; colIndex must be a valid top-level column index.
    return (int) ((TreeTableView<S>)control).getColumns().get(colIndex).getWidth();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final VirtualFlow<?> getVirtualFlow() {
    // Stays null until a skin is installed.
    final TreeTableViewSkin<?> skin = (TreeTableViewSkin<?>) ((TreeTableView<S>)control).getSkin();
    VirtualFlow<?> vf = null;
    if (skin != null) {
      // Assumes the virtual flow is the skin's second child.
      vf = (VirtualFlow<?>) skin.getChildren().get(1);
    }
    return vf;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getColumnIndex(TableColumnBase<?, ?> column) {
    // Returns -1 when the column is not a top-level column of this table.
    return ((TreeTableView<S>)control).getColumns().indexOf(column);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void addListener3(VoidCallback callback) {
    final ListChangeListener<TreeItem<S>> listChangeListener = c -> callback.call();
    ((TreeTableView<S>)control).getSelectionModel().getSelectedItems().addListener(listChangeListener);
  }
}

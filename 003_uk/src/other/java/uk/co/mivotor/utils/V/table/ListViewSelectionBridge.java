/*
 * Adapts a ListView to the shared table selection behavior by treating the list as a one-column
 * table. Rows are list items, every column maps to index 0, and selection queries go to the list's
 * own selection model. Changes to the selected items are reported to a registered callback without
 * any details about the change.
 */
package uk.co.mivotor.utils.V.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.ListView;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.skin.ListViewSkin;
import javafx.scene.control.skin.VirtualFlow;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Selection behaviour bound to a {@link ListView}.
 */
public final class ListViewSelectionBridge<S> extends TableSelectionBehavior<S> {

  /**
   * Construct a new {@link ListViewSelectionBridge}.
   *
   * @param listView the list view in the UI this selection model is bound to
   */
  public ListViewSelectionBridge(ListView<S> listView) {
    // The base class must receive the control before initListeners runs, because the listener
    // setup works on that control.
    super(listView);
    initListeners();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final List<S> getSelectedItems3() {
    // The selected items are copied and nulls are dropped; the result is an unmodifiable snapshot
    // that does not follow later selection changes.
    return new ArrayList<>(((ListView<S>)control).getSelectionModel().getSelectedItems()).stream().filter(Objects::nonNull).toList();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void setSelectedRange(int startRow, int startColumn, int endRow, int endColumn) {
    ((ListView<S>)control).getSelectionModel().selectRange(startRow, endRow + 1);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final ObservableList<Integer> getSelectedIndices2() {
    // This returns the selection model's live list, so callers that need a stable value must copy
    // it.
    return ((ListView<S>)control).getSelectionModel().getSelectedIndices();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void refreshView() {
    ((ListView<S>)control).getSelectionModel().clearSelection();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final void addListener3(VoidCallback callback) {
    // Any kind of change (add, remove or replace) fires the callback once per change event.
    final ListChangeListener<S> listChangeListener = c -> callback.call();
    ((ListView<S>)control).getSelectionModel().getSelectedItems().addListener(listChangeListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectRow(int rowIndex) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getColumnCount() {
    // A list always counts as a single column.
    return 1;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getRowCount() {
    // The row count is the number of items, whatever the selection state.
    return ((ListView<S>)control).getItems().size();
  }


  /**
   * {@inheritDoc}
   */
  @Override
  public final int getScrollStep(int colIndex) {
    // The horizontal scroll step is the full view width; colIndex is ignored because there is only
    // one column.
    return (int) ((ListView<S>)control).getWidth();
  }
  /**
   * {@inheritDoc}
   */
  @Override
  public final VirtualFlow<?> getVirtualFlow() {
    // The result stays null until the list has a skin, for example before it is first shown.
    VirtualFlow<?> vf = null;
    final ListViewSkin<?> skin = (ListViewSkin<?>)((ListView<S>)control).getSkin();
    if (skin != null) {
      // The first child of the list skin is cast to VirtualFlow.
      vf = (VirtualFlow<?>) skin.getChildren().get(0);
    }
    return vf;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final int getColumnIndex(TableColumnBase<?, ?> column) {
    // Any column, including null, maps to the single column 0.
    return 0;
  }
}

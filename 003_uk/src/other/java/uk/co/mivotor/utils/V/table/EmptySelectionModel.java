package uk.co.mivotor.utils.V.table;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.MultipleSelectionModel;

/**
 * A selection model that never selects anything.
 */
public final class EmptySelectionModel<T> extends MultipleSelectionModel<T> {

  /**
   * {@inheritDoc}
   *
   * @return an empty list of selected indices
   */
  @Override
  public final ObservableList<Integer> getSelectedIndices() {
    // Returns a shared empty list; the select methods below do nothing, so it never changes.
    return FXCollections.emptyObservableList();
  }

  /**
   * {@inheritDoc}
   *
   * @return an empty list of selected items
   */
  @Override
  public final ObservableList<T> getSelectedItems() {
    return FXCollections.emptyObservableList();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectIndices(int index, int... indices) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectAll() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectFirst() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectLast() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void clearAndSelect(int index) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void select(int index) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void select(T obj) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void clearSelection(int index) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void clearSelection() {
  }

  /**
   * {@inheritDoc}
   *
   * @return false
   */
  @Override
  public final boolean isSelected(int index) {
    // No index is ever selected, whatever its value.
    return false;
  }

  /**
   * {@inheritDoc}
   *
   * @return always empty
   */
  @Override
  public final boolean isEmpty() {
    // Stays true because no call can add a selection.
    return true;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectPrevious() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void selectNext() {
  }
}

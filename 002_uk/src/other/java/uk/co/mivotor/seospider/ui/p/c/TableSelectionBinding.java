/*
 * Connects a TableController's tree table to the SelectionBinding base. Focus changes go to the
 * controller's focus model, changes to the selected items notify the controller, and changes to
 * the selected cells call the base's updateSelection. The selected count is the number of selected
 * cells, not rows.
 */
package uk.co.mivotor.seospider.ui.p.c;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.p.SelectionBinding;

final class TableSelectionBinding extends SelectionBinding {
  private final ListChangeListener<TreeItem<TreeRow>> selectedItemsListener = change -> this.controller.onSelectionChanged();
  private final ListChangeListener<Object> selectedCellsListener = change -> updateSelection();
  private final ChangeListener<Boolean> focusListener;
  private TableController controller;

  TableSelectionBinding(final TableController controller) {
    // The base class receives the controller's title and a new ExpandModel built over the same
    // controller.
    super(controller.title, new ExpandModel(controller));
    this.controller = controller;
    this.focusListener = (focused, oldValue, newValue) -> controller.focusModel.setFocused(newValue.booleanValue());
  }

  @Override
  protected final void addListeners() {
    controller.treeTable.focusedProperty().addListener(focusListener);
    controller.treeTable.getSelectionModel().getSelectedItems().addListener(selectedItemsListener);
    controller.treeTable.getSelectionModel().getSelectedCells().addListener(selectedCellsListener);
  }

  @Override
  protected final void removeListeners() {
    controller.treeTable.focusedProperty().removeListener(focusListener);
    controller.treeTable.getSelectionModel().getSelectedItems().removeListener(selectedItemsListener);
    controller.treeTable.getSelectionModel().getSelectedCells().removeListener(selectedCellsListener);
  }

  @Override
  protected final int selectedCount() {
    return controller.treeTable.getSelectionModel().getSelectedCells().size();
  }
}

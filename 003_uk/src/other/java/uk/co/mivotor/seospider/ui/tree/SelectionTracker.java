/*
 * Keeps the footer's selection count and the owner's refresh in step with the tree table by
 * listening to its focus, selected items and selected cells. doApply registers the three listener
 * instances and doRemove unregisters those same instances, so the two calls must be paired. A
 * change in selected items refreshes the owner, and a change in selected cells updates the label.
 * When the table gains focus, the listener passes the new focus value to the owner's suspend flag
 * through resumeIf.
 */
package uk.co.mivotor.seospider.ui.tree;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.tableview.AbstractFooterAction;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;

final class SelectionTracker extends AbstractFooterAction {

   private final ChangeListener<Boolean> focusListener;
   /**
    * The listeners are held as fields so that doRemove can remove the exact instances doApply
    * added; a new lambda would not match and would never be removed.
    */
   private final ListChangeListener<TreeItem<TreeItemData>> selectedItemsListener =
         c -> this.owner.refreshAll();
   private final ListChangeListener<Object> selectedCellsListener =
         c -> this.updateLabel();
   private TreeTablePane owner;

   SelectionTracker(TreeTablePane owner) {
      super(owner.model, new TreeResultsForwarder(owner));
      this.owner = owner;
      this.focusListener = (obs, oldV, newV) -> this.owner.focusState.resumeIf(newV);
   }

   @Override
   protected void doApply() {
      this.owner.treeTable.focusedProperty().addListener(focusListener);
      this.owner.treeTable.getSelectionModel()
            .getSelectedItems()
            .addListener(selectedItemsListener);
      this.owner.treeTable.getSelectionModel()
            .getSelectedCells()
            .addListener(selectedCellsListener);
   }

   @Override
   protected void doRemove() {
      this.owner.treeTable.focusedProperty().removeListener(focusListener);
      this.owner.treeTable.getSelectionModel()
            .getSelectedItems()
            .removeListener(selectedItemsListener);
      this.owner.treeTable.getSelectionModel()
            .getSelectedCells()
            .removeListener(selectedCellsListener);
   }

   @Override
   protected int getCount() {
      // This counts cells, not rows, because the pane enables cell selection; one row with three
      // selected cells counts as three.
      return this.owner.treeTable.getSelectionModel()
            .getSelectedCells()
            .size();
   }
}

/*
 * Footer action that watches the tree table's focus and selection while it is applied. A change in
 * item selection refreshes the tab's visible rows, a change in cell selection updates the footer
 * label, and the reported count is the number of selected cells. doApply attaches the three
 * listeners and doRemove detaches the same instances, so the two must be called in pairs.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.scene.control.TreeItem;

import uk.co.mivotor.seospider.ui.tableview.AbstractFooterAction;

final class SelectionTracker extends AbstractFooterAction {
	private final ChangeListener<Boolean> focusListener;
	private final ListChangeListener<TreeItem<TreeItemData>> selectedItemsListener;
	private final ListChangeListener<Object> selectedCellsListener;
	private final TreeTableTab owner;

	SelectionTracker(TreeTableTab owner) {
		// The base class also receives a TreeModelUpdater bound to this tab.
		super (Objects.requireNonNull(owner).footer, new TreeModelUpdater(owner));
		this.owner = owner;
		selectedItemsListener = c -> owner.refreshVisibleRows();
		selectedCellsListener = c -> updateLabel();
		// Losing focus clears the press flag, so a release outside the table does not hold updates.
		focusListener = (observable, oldValue, newValue) -> owner.loadingIndicator.resumeIf(newValue);
	}

	@Override
	protected void doApply() {
		owner.treeTable.focusedProperty().addListener(focusListener);
		owner.treeTable.getSelectionModel().getSelectedItems().addListener(selectedItemsListener);
		owner.treeTable.getSelectionModel().getSelectedCells().addListener(selectedCellsListener);
	}

	@Override
	protected void doRemove() {
		owner.treeTable.focusedProperty().removeListener(focusListener);
		owner.treeTable.getSelectionModel().getSelectedItems().removeListener(selectedItemsListener);
		owner.treeTable.getSelectionModel().getSelectedCells().removeListener(selectedCellsListener);
	}

	@Override
	protected int getCount() {
		return owner.treeTable.getSelectionModel().getSelectedCells().size();
	}
}

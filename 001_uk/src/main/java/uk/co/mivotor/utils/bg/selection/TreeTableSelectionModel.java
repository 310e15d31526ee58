/*
 * Adapts a TreeTableView to the drag-selection base class. Row numbers count only rows reachable
 * through expanded parents, matching the indices the selection model reports, and selected
 * TreeItems are unwrapped to their values. The remaining calls forward to the tree table and its
 * selection model.
 */
package uk.co.mivotor.utils.bg.selection;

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

import uk.co.mivotor.utils.progress.Action;

public final class TreeTableSelectionModel<S> extends AbstractTableDragSelector<S> {

    public TreeTableSelectionModel(TreeTableView<S> control) {
        super(control);
        createSelectionModel();
    }

    @Override
    public final List<S> getSelectedItems2() {
        // The live list is streamed without a copy; null entries and TreeItems holding null values
        // are both dropped.
        List<TreeItem<S>> selectedItems = ((TreeTableView<S>) control).getSelectionModel().getSelectedItems();
        if (selectedItems == null) {
            return Collections.emptyList();
        }
        return selectedItems.stream()
                .filter(Objects::nonNull)
                .map(TreeItem::getValue)
                .filter(Objects::nonNull)
                .toList();
    }

    @Override
    public final void selectRectangle(int minRow, int minColumn, int maxRow, int maxColumn) {
        TreeTableView<S> table = (TreeTableView<S>) control;
        // Needs a non-null root; a root with no children, or a table with no columns, leaves the
        // selection unchanged.
        if (table.getRoot().getChildren().isEmpty() || table.getColumns().isEmpty()) {
            return;
        }

        // Only maxColumn is forced into range, so minColumn must be below the column count; with
        // four columns, maxColumn 9 becomes 3.
        var minIndex = Math.max(0, minColumn);
        var maxIndex = Math.max(0, Math.min(maxColumn, table.getColumns().size() - 1));

        table.getSelectionModel().selectRange(minRow, table.getColumns().get(minIndex),
                maxRow, table.getColumns().get(maxIndex));
    }

    @Override
    protected final ObservableList<Integer> getSelectedRows() {
        return ((TreeTableView<S>) control).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void clearSelection() {
        ((TreeTableView<S>) control).getSelectionModel().clearSelection();
    }

    @Override
    public final void scrollToColumn(int index) {
        ((TreeTableView<S>) control).scrollToColumnIndex(index);
    }

    @Override
    public final int getColumnCount() {
        return ((TreeTableView<S>) control).getColumns().size();
    }

    @Override
    public final int getRowCount() {
        // Counts rows reachable through expanded parents, so children of a collapsed item are not
        // rows.
        return ((TreeTableView<S>) control).getExpandedItemCount();
    }

    @Override
    public final int getScrollStep(int index) {
        return (int) ((TreeTableView<S>) control).getColumns().get(index).getWidth();
    }

    @Override
    public final VirtualFlow<?> getVirtualFlow() {
        TreeTableViewSkin<S> skin = (TreeTableViewSkin<S>) ((TreeTableView<S>) control).getSkin();
        // The flow is taken as the skin's second child; null is returned before a skin exists.
        return skin == null ? null : (VirtualFlow<?>) skin.getChildren().get(1);
    }

    @Override
    public int getColumnIndex(TableColumnBase<?, ?> column) {
        return ((TreeTableView<S>) control).getColumns().indexOf(column);
    }

    @Override
    protected final void addSelectionListener(Action selectionHandler){
        ((TreeTableView<S>) control).getSelectionModel().getSelectedItems()
                .addListener((ListChangeListener<TreeItem<S>>) c -> selectionHandler.call());
    }
}

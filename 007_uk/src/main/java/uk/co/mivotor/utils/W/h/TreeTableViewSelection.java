/*
 * Adapts a TreeTableView to RangeSelectionManager in the same way as TableViewSelection, except
 * that the selection model holds TreeItem wrappers, so getSelectedItem and getSelectedItems unwrap
 * them to their values. Row counts and indices refer to the visible rows of the expanded tree, not
 * to every tree node. The constructor passes the tree table up and calls initHandler, and setMenu
 * listens to the selected tree items.
 */
package uk.co.mivotor.utils.W.h;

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

import uk.co.mivotor.ui.javafx.SortableTreeTableView;

public final class TreeTableViewSelection<S> extends RangeSelectionManager<S> {

    public TreeTableViewSelection(final SortableTreeTableView treeTable) {
        super(treeTable);
        initHandler();
    }

    @Override
    public final S getSelectedItem() {
        // Returns null when nothing is selected; otherwise it returns the wrapped value, which may
        // itself be null.
        return ((TreeTableView<S>) control).getSelectionModel().getSelectedItem() != null
                ? ((TreeTableView<S>) control).getSelectionModel().getSelectedItem().getValue()
                : null;
    }

    @Override
    public final void selectItem(final S rowPos){
        throw new IllegalStateException("Not implemented");
    }

    @Override
    public final List<S> getSelectedItems() {
        // Starts as an empty list, so a null list from the selection model yields an empty result.
        List<S> values = Collections.emptyList();
        List<TreeItem<S>> treeItems = ((TreeTableView<S>) control).getSelectionModel().getSelectedItems();
        if (treeItems != null) {
            // Both null tree items and null values are dropped, and the resulting list is
            // unmodifiable.
            values = treeItems.stream()
                    .filter(Objects::nonNull)
                    .map(TreeItem::getValue)
                    .filter(Objects::nonNull)
                    .toList();
        }
        return values;
    }

    @Override
    public final void selectRange(final int minRow, final int minCol, final int maxRow, final int maxCol){
        // Skips the call when the root has no children or there are no columns.
        if (! ((TreeTableView<S>) control).getRoot().getChildren().isEmpty() && ! ((TreeTableView<S>) control).getColumns().isEmpty()) {
            // Columns are clamped to 0..size-1 as in the flat table; for example, with 3 columns a
            // range of 2..7 becomes 2..2.
            int actualMinCol = Math.max(0, minCol);
            int actualMaxCol = Math.max(0, Math.min(maxCol, ((TreeTableView<S>) control).getColumns().size() - 1));
            ((TreeTableView<S>) control).getSelectionModel().selectRange(minRow, ((TreeTableView<S>) control).getColumns().get(actualMinCol), maxRow, ((TreeTableView<S>) control).getColumns().get(actualMaxCol));
        }
    }

    @Override
    protected final ObservableList<Integer> selectedRows() {
        // These indices count the visible rows of the expanded tree.
        return ((TreeTableView<S>) control).getSelectionModel().getSelectedIndices();
    }

    @Override
    public final void refreshSelection(){
        ((TreeTableView<S>) control).getSelectionModel().clearSelection();
    }

    @Override
    public final void scrollToColumn(final int index){
        ((TreeTableView<S>) control).scrollToColumnIndex(index);
    }

    @Override
    public final int columnCount(){
        return ((TreeTableView<S>) control).getColumns().size();
    }

    @Override
    public final int rowCount() {
        // Counts only rows currently shown: children of collapsed nodes are left out, so this can
        // differ from the number of tree nodes.
        return ((TreeTableView<S>) control).getExpandedItemCount();
    }

    @Override
    public final int cellSize(final int index) {
        return (int) ((TreeTableView<S>) control).getColumns().get(index).getWidth();
    }

    @Override
    public final VirtualFlow<?> virtualFlow() {
        final TreeTableViewSkin<?> skin = (TreeTableViewSkin<?>) ((TreeTableView<S>) this.control).getSkin();
        VirtualFlow<?> flow = null;
        if (skin != null) {
            // Null before skinning; otherwise the skin's second child is cast to VirtualFlow.
            flow = (VirtualFlow<?>) skin.getChildren().get(1);
        }
        return flow;
    }

    @Override
    public final int columnIndex(final TableColumnBase column){
        // Returns -1 for a column that is not a top-level column of this tree table.
        return ((TreeTableView<S>) this.control).getColumns().indexOf(column);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void setMenu(final uk.co.mivotor.utils.r.VoidCall callback) {
        // Fires the callback on any change to the selected tree items.
        ListChangeListener<TreeItem<S>> listener = (ListChangeListener.Change<? extends TreeItem<S>> c) -> {
            callback.call();
        };
        ((TreeTableView<S>) control).getSelectionModel().getSelectedItems().addListener(listener);
    }
}

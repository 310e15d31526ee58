/*
 * Adapts a TreeTableView to the sortable table interface. It returns the control and its columns,
 * clears its selection, and translates SortType to the tree table column's sort type.
 */
package uk.co.mivotor.utils.ui.table.adapter;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.utils.SortType;

public final class TreeTableViewAdapter<R> implements SortableTableAdapter<R, TreeTableColumn<R, ?>> {
    private final TreeTableView<R> table;

    public TreeTableViewAdapter(TreeTableView<R> table) {
        this.table = table;
    }

    @Override
    public final Control getControl() {
        return this.table;
    }

    @Override
    public final ObservableList<TreeTableColumn<R, ?>> getColumns() {
        return this.table.getColumns();
    }

    @Override
    public final void clearSelection() {
        this.table.getSelectionModel().clearSelection();
    }

    @Override
    public final void setSortType(TreeTableColumn<R, ?> column, SortType sortType) {
        // Uses the tree-table mapping of SortType; when that mapping gives null, the column keeps
        // its current sort type, as in TableViewAdapter.
        Optional.ofNullable(sortType.getTreeTableColumnSortType())
                .ifPresent(column::setSortType);
    }
}

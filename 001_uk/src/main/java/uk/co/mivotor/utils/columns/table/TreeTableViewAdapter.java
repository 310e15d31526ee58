/*
 * Adapts a TreeTableView to TableAdapter. It mirrors the TableView adapter but uses
 * TreeTableColumn lists and the tree-table mapping of SortType. The interface is implemented raw,
 * so the overrides can use the concrete column types.
 */
package uk.co.mivotor.utils.columns.table;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.utils.SortType;

public final class TreeTableViewAdapter<R> implements TableAdapter {

    private final TreeTableView<R> table;

    public TreeTableViewAdapter(TreeTableView<R> table) {
        this.table = table;
    }

    @Override
    public final Control control() {
        return this.table;
    }

    @Override
    public final ObservableList<TreeTableColumn<R, ?>> columns() {
        return this.table.getColumns();
    }

    @Override
    public final ObservableList<TreeTableColumn<R, ?>> sortOrder() {
        return this.table.getSortOrder();
    }

    @Override
    public final void clearSelection() {
        this.table.getSelectionModel().clearSelection();
    }

    /**
     * @see javafx.scene.control.TreeTableColumn#setSortType(javafx.scene.control.TreeTableColumn.SortType)
     */
    @Override
    public final void applySortType(TableColumnBase column,
                                    SortType sortType) {
        // The cast comes first, so a column that is not a TreeTableColumn throws even when
        // sortType is null.
        TreeTableColumn treeColumn = (TreeTableColumn) column;
        // A null sortType, or one that getTreeTableColumnSortType maps to null, leaves the
        // column's sort type as it was.
        Optional.ofNullable(sortType)
                .map(SortType::getTreeTableColumnSortType)
                .ifPresent(treeColumn::setSortType);
    }
}

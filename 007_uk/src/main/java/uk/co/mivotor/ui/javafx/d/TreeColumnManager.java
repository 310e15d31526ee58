/*
 * Applies ColumnManager to a TreeTableView by mapping its abstract hooks onto the tree table's
 * column list. Each added column also gets a TreeTableSortListener, held in treeListeners by
 * ThemeSpec id, and clearListeners detaches all of them. The prefs name gets a _tree suffix, so
 * its ColumnConfig is kept apart from a manager built with the same base name.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import uk.co.mivotor.utils.W.f.a.ThemeSpec;
import uk.co.mivotor.utils.utils.SortType;

public class TreeColumnManager<S, V> extends ColumnManager<S> {

    private final Map<String, TreeTableSortListener> treeListeners = new HashMap<>();
    private final TreeTableView<V> treeTable;

    public TreeColumnManager(TreeTableView<V> treeTable, List<ThemeSpec> defaultColumns, String name) {
        super(defaultColumns, name + "_tree");
        this.treeTable = treeTable;
    }

    @Override
    protected final <B extends TableColumnBase<S, ?>> ObservableList<B> columns() {
        // This is an unchecked cast, so callers must use a column type that matches what the tree
        // table holds.
        return (ObservableList<B>) this.treeTable.getColumns();
    }

    @Override
    protected final void applySortType(TableColumnBase<S, ?> column, SortType sortType) {
        final Optional<TreeTableColumn.SortType> treeSortType = sortTypeOf(sortType);
        // UNSORTED gives an empty Optional, which leaves the column's current sort type as it is.
        treeSortType.ifPresent(type -> ((TreeTableColumn<?, ?>) column).setSortType(type));
    }

    @Override
    protected final void clearColumns() {
        this.treeTable.getColumns().clear();
    }

    @Override
    protected final void removeColumn(TableColumnBase<S, ?> column) {
        this.treeTable.getColumns().remove((TreeTableColumn<S, ?>) column);
    }

    @Override
    protected final void addColumn(TableColumnBase<S, ?> column) {
        // Any listener already held for this id is detached first, so a column that is added again
        // keeps only one sort listener.
        detachWidthListener(column);
        final TreeTableSortListener widthListener = new TreeTableSortListener(this,
                                                                                 (TreeTableColumn<V, ?>) column);
        widthListener.attach();
        this.treeListeners.put(((ThemeSpec) column.getUserData()).getId(), widthListener);
    }

    @Override
    protected final void clearListeners() {
        this.treeListeners.values().forEach(TreeTableSortListener::detach);
        this.treeListeners.clear();
    }

    private void detachWidthListener(TableColumnBase<S, ?> col) {
        final String colName = ((ThemeSpec) col.getUserData()).getId();
        final TreeTableSortListener widthListener = this.treeListeners.get(colName);
        if (widthListener != null) {
            widthListener.detach();
            this.treeListeners.remove(colName);
        }
    }

    private static Optional<TreeTableColumn.SortType> sortTypeOf(SortType sortType) {
        Optional<TreeTableColumn.SortType> ttSortType = Optional.empty();

        switch (sortType) {
            case ASCENDING -> ttSortType = Optional.of(TreeTableColumn.SortType.ASCENDING);
            case DESCENDING -> ttSortType = Optional.of(TreeTableColumn.SortType.DESCENDING);
            case UNSORTED -> {
            }
            default -> {
                // With assertions disabled, this case also returns an empty Optional.
                assert false;
            }
        }

        return ttSortType;
    }
}

/*
 * Adapts a SpiderTable, held as a plain TableView, to the sortable table interface. It passes
 * column access and selection clearing straight to the table. Sorting goes through the static
 * applySortType, which can also be called on any TableColumn outside an adapter.
 */
package uk.co.mivotor.utils.ui.table.adapter;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.ui.table.SpiderTable;
import uk.co.mivotor.utils.utils.SortType;

public final class TableViewAdapter<R> implements SortableTableAdapter<R, TableColumn<R, ?>> {
    private final TableView<R> table;

    public TableViewAdapter(SpiderTable<R> table) {
        this.table = table;
    }

    @Override
    public final Control getControl() {
        return this.table;
    }

    @Override
    public final ObservableList<TableColumn<R, ?>> getColumns() {
        return this.table.getColumns();
    }

    public static void applySortType(final TableColumn<?, ?> column, SortType sortType) {
        // When the SortType has no TableColumn equivalent it maps to null, and the column's
        // current sort type is left unchanged.
        Optional.ofNullable(sortType.getTableColumnSortType())
                .ifPresent(column::setSortType);
    }

    @Override
    public final void clearSelection() {
        this.table.getSelectionModel().clearSelection();
    }

    @Override
    public final void setSortType(TableColumn<R, ?> column, SortType sortType) {
        applySortType(column, sortType);
    }
}

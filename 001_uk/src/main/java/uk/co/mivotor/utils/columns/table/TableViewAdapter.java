/*
 * Adapts a TableView to TableAdapter. The interface is implemented raw, which lets the overrides
 * return TableColumn-typed lists and accept a plain TableColumnBase. The instance applySortType
 * casts and delegates to a static version that works without an adapter.
 */
package uk.co.mivotor.utils.columns.table;

import java.util.Optional;

import javafx.collections.ObservableList;
import javafx.scene.control.Control;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TableView;

import javax.annotation.Nullable;

import seo.spider.ui.table.SpiderTable;

import uk.co.mivotor.utils.utils.SortType;

public final class TableViewAdapter<R> implements TableAdapter {

    private final TableView<R> table;

    public TableViewAdapter(SpiderTable table) {
        this.table = table;
    }

    @Override
    public final Control control() {
        return this.table;
    }

    @Override
    public final ObservableList<TableColumn<R, ?>> columns() {
        return this.table.getColumns();
    }

    @Override
    public final ObservableList<TableColumn<R, ?>> sortOrder() {
        return this.table.getSortOrder();
    }

    /**
     * @see javafx.scene.control.TableColumn#setSortType(javafx.scene.control.TableColumn.SortType)
     */
    public static void applySortType(TableColumn column,
                                     @Nullable SortType sortType) {
        // A null sortType, or one that getTableColumnSortType maps to null, leaves the column's
        // current sort type untouched.
        Optional.ofNullable(sortType)
                .map(SortType::getTableColumnSortType)
                .ifPresent(column::setSortType);
    }

    @Override
    public final void clearSelection() {
        this.table.getSelectionModel().clearSelection();
    }

    @Override
    public final void applySortType(TableColumnBase column,
                                    @Nullable SortType sortType) {
        // Throws ClassCastException if the column is not a TableColumn.
        applySortType((TableColumn) column, sortType);
    }
}

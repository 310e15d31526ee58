/*
 * Column sort factory for the link table. It lists the filterable columns held in the owner's view
 * info filter and builds a JavaFX column for each through the shared ColumnBuilder. It maps a
 * table column back to its description through the user data that ColumnBuilder set.
 */
package uk.co.mivotor.seospider.ui.table.impl;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import seo.spider.columndata.AbstractColumnData;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.ui.tableview.TableHeaderModel;
import uk.co.mivotor.utils.ui.fx.filter.FilterableColumn;
import uk.co.mivotor.utils.table.sort.TableColumnSortFactory;
import uk.co.mivotor.utils.ui.table.adapter.TableViewAdapter;

final class TableRowSource extends TableColumnSortFactory {
    private final TableHeaderModel owner;
    private final ColumnBuilder columnBuilder;

    TableRowSource(
            TableHeaderModel owner,
            TableViewAdapter<AbstractCacheableData> columnModel,
            ColumnBuilder cellFactory,
            List<AbstractColumnData> columns,
            String tableId) {
        super(columnModel, columns, tableId);
        this.owner = owner;
        this.columnBuilder = cellFactory;
    }

    @Override
    protected final List<FilterableColumn> loadRows() {
        // The order follows the iteration order of the filter's column map values; any value that
        // is not a FilterableColumn makes the cast throw ClassCastException.
        return owner.getViewInfo().getFilter()
                .getColumnMap()
                .values()
                .stream()
                .map(FilterableColumn.class::cast)
                .toList();
    }

    @Override
    protected final AbstractColumnData toColumnData(TableColumnBase column) {
        // Expects a TableColumn whose user data is an AbstractColumnData, as ColumnBuilder sets
        // it; null user data comes back as null.
        return (AbstractColumnData) ((TableColumn<?, ?>) column).getUserData();
    }

    @Override
    protected final TableColumnBase toColumn(FilterableColumn column) {
        // Each description is rebuilt into a new column, so repeated calls give distinct column
        // objects.
        return columnBuilder.buildColumn((AbstractColumnData) column);
    }

}

/*
 * Connects the generic column sorting and choosing code to the tree table. The columns on offer
 * come from the column map in the footer's view summary. A table column is turned back into its
 * descriptor through the user data that ColumnFactory stores. A descriptor is turned into a new
 * tree column through ColumnFactory.createColumn2.
 */
package uk.co.mivotor.seospider.ui.tree;

import java.util.List;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeTableColumn;

import seo.spider.columndata.AbstractColumnData;
import uk.co.mivotor.seospider.ui.tableview.TableFooter;
import uk.co.mivotor.utils.ui.fx.columns.FilterableColumn;
import uk.co.mivotor.utils.table.sort.TableSortFactory;
import uk.co.mivotor.utils.ui.table.adapter.TreeTableViewAdapter;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;

final class TreeTableAdapter extends TableSortFactory {

    private final TableFooter model;
    private final ColumnFactory columnFactory;

    TreeTableAdapter(
        TableFooter model,
        TreeTableViewAdapter<TreeItemData> adapter,
        ColumnFactory columnFactory,
        List<AbstractColumnData> defaultColumns,
        String tableId
    ) {
        super(adapter, defaultColumns, tableId);
        this.model = model;
        this.columnFactory = columnFactory;
    }

    @Override
    protected List<FilterableColumn> getNodes() {
        return this.model.getViewInfo().getSummary().getColumnMap().values().stream()
            .map(FilterableColumn.class::cast).toList();
    }

    @Override
    protected AbstractColumnData toDataColumn(TableColumnBase column) {
        // Every column must carry its descriptor as user data: a column without one yields null,
        // and user data of any other type fails the cast.
        return (AbstractColumnData) ((TreeTableColumn<TreeItemData, ?>) column).getUserData();
    }

    @Override
    protected TableColumnBase toTableColumn(FilterableColumn column) {
        // The filterable column must also be a column descriptor, or the cast throws.
        return columnFactory.createColumn2((AbstractColumnData) column);
    }
}

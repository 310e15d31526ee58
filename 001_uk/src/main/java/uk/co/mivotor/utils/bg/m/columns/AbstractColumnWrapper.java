/*
 * Adapts the generic column manager to TableView columns, fixing the sort type to
 * TableColumn.SortType and giving each column a TableColumnSortListener bound to this manager.
 */
package uk.co.mivotor.utils.bg.m.columns;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.columns.table.TableViewAdapter;

public abstract class AbstractColumnWrapper<R, C extends TableColumn<R, ?>, F extends Field2>
        extends AbstractColumnManager<R, C, F, TableColumn.SortType> {

    protected AbstractColumnWrapper(TableViewAdapter tableView, RuleBuilder ruleBuilder, String persistentState) {
        // The cast through the raw type needs ruleBuilder to implement ColumnProvider at run time,
        // or a ClassCastException is thrown.
        super(tableView, (ColumnProvider<?, F>) (ColumnProvider) ruleBuilder, persistentState);
    }

    @Override
    protected final SortTypeListener createSortHandler(TableColumnBase<R, ?> column) {
        TableColumn<?, ?> overSkinColumn = (TableColumn<?, ?>) column;
        return new TableColumnSortListener(this, overSkinColumn);
    }
}

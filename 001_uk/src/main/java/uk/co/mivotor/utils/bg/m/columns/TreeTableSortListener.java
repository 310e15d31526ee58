/*
 * Abstract column manager for TreeTableView, whose rows are TreeItems and whose sort type is
 * TreeTableColumn.SortType. It passes the adapter, a RuleBuilder used as the column provider, and
 * the preference name to the base class. It makes a TreeSortAdapter as each column's sort handler.
 */
package uk.co.mivotor.utils.bg.m.columns;

import javafx.scene.control.TableColumnBase;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.columns.table.TreeTableViewAdapter;

public abstract class TreeTableSortListener<
                R, C extends TreeTableColumn<R, ?>, F extends Field2
        >
        extends AbstractColumnManager<
                TreeItem<R>, C,  F,
                TreeTableColumn.SortType> {

    protected TreeTableSortListener(TreeTableViewAdapter<R> tableAdapter,
                                    RuleBuilder rb,
                                    String prefName) {
        // The cast goes through the raw ColumnProvider type, so it is unchecked and F is not
        // verified here.
        super(tableAdapter, (ColumnProvider<?, F>) (ColumnProvider) rb, prefName);
    }

    @Override
    protected final SortTypeListener createSortHandler(TableColumnBase column) {
        TreeTableColumn column1 = (TreeTableColumn) (column);
        return new TreeSortAdapter(this, column1);
    }
}

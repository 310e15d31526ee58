/*
 * Adapts the shared column-wrapper base to the list table: columns come from the
 * TableColumnBuilder handed in by the view, and a column's field id is read back from its user
 * data.
 */
package uk.co.mivotor.seospider.ui.tablecolumn.bulk;

import java.util.List;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.seospider.checks.RuleBuilder;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.bg.m.columns.AbstractColumnWrapper;
import uk.co.mivotor.utils.columns.table.TableViewAdapter;

public final class ColumnModel extends AbstractColumnWrapper {

    private final TableColumnBuilder columnBuilder;

    ColumnModel(TableViewAdapter<AbstractLink> tableAdapter, TableColumnBuilder columnBuilder, RuleBuilder ruleBuilder, String name) {
        super(tableAdapter, ruleBuilder, name);
        this.columnBuilder = columnBuilder;
    }

    @Override
    public final List<FieldId> getAllFieldIds() {
        // Reports no field ids of its own; an immutable empty list is returned on each call.
        return List.of();
    }

    @Override
    protected final FieldId toFieldId(TableColumnBase column) {
        // The cast holds for columns made by TableColumnBuilder, which stores the field's FieldId
        // as user data.
        return (FieldId) ((TableColumn<?, ?>) column).getUserData();
    }

    @Override
    protected final TableColumnBase<?, ?> createColumn(Field2 field) {
        var ref = this;
        // A Field2 that is not a FieldDefinition fails here with ClassCastException.
        return columnBuilder.buildColumn((FieldDefinition) field);
    }
}

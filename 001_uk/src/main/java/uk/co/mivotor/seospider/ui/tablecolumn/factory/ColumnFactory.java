package uk.co.mivotor.seospider.ui.tablecolumn.factory;

import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.seospider.fields.FieldDefinition;

/**
 * Creates table columns from {@link FieldDefinition}s.
 *
 * @param <R> the type of the row data
 * @param <C> the type of the column
 */
public interface ColumnFactory<R, C extends TableColumnBase<R, ?>> {

    /**
     * Build a column from a field definition.
     *
     * @param field the field definition
     * @param <T>   the type of the column data
     * @return a column for the provided field definition
     */
    <T> C createColumn(FieldDefinition<T> field);
}

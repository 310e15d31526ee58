package uk.co.mivotor.utils.bg.m.columns;

import uk.co.mivotor.utils.fields.ColumnKeyMap;
import uk.co.mivotor.utils.fields.Field2;

/**
 * Provides access to column definitions for a column manager ({@link AbstractColumnManager}
 * and its subclasses such as {@link AbstractColumnWrapper}).
 *
 * @param <R> type of elements bound to table rows
 * @param <D> type of field constant (see {@link Field2}) describing a column
 */
public interface ColumnProvider<R, D extends Field2> {

    /**
     * Returns the column definitions.
     *
     * @return the column definitions used by a manager
     */
    ColumnKeyMap<R, D> getEntry();
}

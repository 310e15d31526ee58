/*
 * Adds one row's double value for a column into the running total kept in the aggregate row.
 */
package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.column.AbstractColumnType;

final class DoubleSumAggregator
        implements ColumnCombiner
{
    @Override
    public final void combine(final TableData aggregateRow,
                                      final TableData row,
                                      final AbstractColumnType column)
    {
        final String name = column.getColumnProperty().getDbFieldName();
        // Both casts unbox a Double, so a missing or non-Double value fails here; a total of 2.5
        // plus 1.0 stores 3.5.
        final double aggVal = (double)aggregateRow.get(name);
        final double val = (double)row.get(name);
        aggregateRow.put(name, aggVal + val);
    }
}

package uk.co.mivotor.analyser.db.a;

import uk.co.mivotor.analyser.column.AbstractColumnType;

/**
 * Adds a column's value from a row into the running aggregate row; both must already hold a Double
 * under the column name, or the cast fails.
 */
final class DoubleSumAggregator
        implements id536499388
{
    @Override
    public final void id1162298492(final id175941675 aggregateRow,
                                      final id175941675 row,
                                      final AbstractColumnType column)
    {
        final String name = column.getColumnProperty().getDbFieldName();
        final double aggVal = (double)aggregateRow.id1162298492(name);
        final double val = (double)row.id1162298492(name);
        aggregateRow.id1162298492(name, aggVal + val);
    }
}

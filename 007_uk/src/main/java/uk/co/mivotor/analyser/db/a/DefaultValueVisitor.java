/*
 * Builds a row of placeholder values keyed by each visited column's database field name. Each
 * typed visit puts its type's zero value into the shared row field: an empty string, 0, 0L, 0.0,
 * false, or a timestamp at the epoch. Callers visit the columns they need and then read row.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.Timestamp;

import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;

final class DefaultValueVisitor
        implements uk.co.mivotor.analyser.column.ColumnTypeVisitor
{
    /**
     * Filled in place by every visit; a second column with the same field name overwrites the
     * first value.
     */
    final TableData row = new TableData();

    @Override
    public final void visit(final StringColumnType column)
    {
        row.put(column.getColumnProperty().getDbFieldName(), "");
    }

    @Override
    public final void visit(final IntegerColumnType column)
    {
        row.put(column.getColumnProperty().getDbFieldName(), 0);
    }

    @Override
    public final void visit(final LongColumnType column)
    {
        row.put(column.getColumnProperty().getDbFieldName(), 0L);
    }

    @Override
    public final void visit(final TimestampColumnType column)
    {
        // Zero milliseconds since the epoch, which is 1970-01-01T00:00:00 UTC.
        row.put(column.getColumnProperty().getDbFieldName(), new Timestamp(0L));
    }

    @Override
    public final void visit(final DoubleColumnType column)
    {
        row.put(column.getColumnProperty().getDbFieldName(), 0.0d);
    }

    @Override
    public final void visit(final BooleanColumnType column)
    {
        row.put(column.getColumnProperty().getDbFieldName(), false);
    }

    /**
     * Adds nothing, so no key is created.
     */
    @Override
    public final void visitNull()
    {
    }

    /**
     * Enum columns get no default, so their key is absent from the row.
     */
    @Override
    public final void visit(final EnumColumnType column)
    {
    }
}

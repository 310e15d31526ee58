/*
 * Copies the current row of a JDBC result set into a TableData, one column per visit, keyed by the
 * column's database field name. Each typed visit reads that column by name with the matching
 * getter and stores the value. The caller must position the result set on a row first, visit the
 * columns, then take the filled row from getRow. On an SQLException the visit logs the error and
 * passes it to the shared handler. Enum columns throw instead of being read.
 */
package uk.co.mivotor.analyser.db.a;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.commons.lang3.NotImplementedException;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.BooleanColumnType;
import uk.co.mivotor.analyser.column.DoubleColumnType;
import uk.co.mivotor.analyser.column.EnumColumnType;
import uk.co.mivotor.analyser.column.IntegerColumnType;
import uk.co.mivotor.analyser.column.LongColumnType;
import uk.co.mivotor.analyser.column.StringColumnType;
import uk.co.mivotor.analyser.column.TimestampColumnType;

public class ResultSetVisitor
        implements uk.co.mivotor.analyser.column.ColumnTypeVisitor
{
    /* define classes logger */
    private static final Logger LOG = LogManager.getLogger(ResultSetVisitor.class);

    /**
     * Accumulates values across visits; reused for every column of one result set row.
     */
    private final TableData row = new TableData();

    /**
     * Read from its current row, so its position must not move while the columns are being
     * visited.
     */
    private final ResultSet resultSet;

    public ResultSetVisitor(final ResultSet resultSet)
    {
        this.resultSet = resultSet;
    }

    /**
     * Returns the same instance the visits fill, so later visits change what the caller already
     * holds.
     */
    public final TableData getRow()
    {
        return row;
    }

    @Override
    public final void visit(final StringColumnType column)
    {
        try
        {
            final String columnName = column.getColumnProperty().getDbFieldName();

            // JDBC returns null for SQL NULL, so the row may hold a null string.
            final String val = resultSet.getString(columnName);
            row.put(columnName, val);
        }
        catch (final SQLException e)
        {
            // Because put comes after the getter, the column is missing from the row if the
            // handler returns normally.
            LOG.fatal("visitString error "+e,e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void visit(final IntegerColumnType column)
    {
        try
        {
            final String columnName = column.getColumnProperty().getDbFieldName();

            // JDBC returns 0 for SQL NULL, so NULL and a stored 0 look the same here.
            final int val = resultSet.getInt(columnName);
            row.put(columnName, val);
        }
        catch (final SQLException e)
        {
            LOG.fatal("visitInteger error "+e,e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void visit(final LongColumnType column)
    {
        try
        {
            final String columnName = column.getColumnProperty().getDbFieldName();

            // SQL NULL reads as 0L, just as in the integer case.
            final long val = resultSet.getLong(columnName);
            row.put(columnName, val);
        }
        catch (final SQLException e)
        {
            LOG.fatal("visitLong error "+e,e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void visit(final DoubleColumnType column)
    {
        try
        {
            final String columnName = column.getColumnProperty().getDbFieldName();

            // SQL NULL reads as 0.0.
            final double val = resultSet.getDouble(columnName);
            row.put(columnName, val);
        }
        catch (final SQLException e)
        {
            LOG.fatal("visitDouble error "+e,e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Reads nothing and adds no key.
     */
    @Override
    public final void visitNull()
    {
    }

    @Override
    public final void visit(final TimestampColumnType column)
    {
        try
        {
            final String columnName = column.getColumnProperty().getDbFieldName();

            // Unlike the numeric getters, this yields null for SQL NULL.
            final Timestamp val = resultSet.getTimestamp(columnName);
            row.put(columnName, val);
        }
        catch (final SQLException e)
        {
            LOG.fatal("visitTimestamp error "+e,e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void visit(final BooleanColumnType column)
    {
        try
        {
            final String columnName = column.getColumnProperty().getDbFieldName();

            // SQL NULL reads as false.
            final boolean val = resultSet.getBoolean(columnName);
            row.put(columnName, val);
        }
        catch (final SQLException e)
        {
            LOG.fatal("visitBoolean error "+e,e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void visit(final EnumColumnType column)
    {
        // Thrown to the caller, so a column list that contains an enum column stops the row copy
        // at that column.
        throw new NotImplementedException("Enums not supported");
    }
}

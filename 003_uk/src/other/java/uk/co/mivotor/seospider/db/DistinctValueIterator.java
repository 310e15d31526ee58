package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

/** Iterator over the distinct values of a column in a database table, each mapped to its metrics. */
public final class DistinctValueIterator implements EntryIterator
{
    private final PreparedStatement statement;
    private final ResultSet resultSet;
    /**
     * MODE_ONE means no row has been fetched for the next entry, MODE_TWO means a row is ready and
     * unread, MODE_THREE means the rows are exhausted.
     */
    private int state = ScanModes.MODE_ONE;
    private final String columnName;
    private LoadFunction mapper;

    /** Creates a new instance of DistinctValueIterator class. */
    public DistinctValueIterator(Connection connection, String tableName,
            String columnName, LoadFunction mapper) throws SQLException
    {
        this.columnName = columnName;
        this.mapper = mapper;
        // Table and column names are concatenated, not bound, so they must be valid SQL
        // identifiers.
        final String query = "SELECT DISTINCT " + columnName + " FROM " + tableName;
        statement = connection.prepareStatement(query);
        // The query runs at construction; close() must be called to release the statement.
        resultSet = statement.executeQuery();
        statement.setFetchSize(20);
    }

    /** Checks whether this iterator has more entries. */
    @Override
    public final boolean hasNext()
    {
        // Advances only when the previous row was consumed, so repeated hasNext calls do not skip
        // rows.
        if (state == ScanModes.MODE_ONE)
        {
            state = advance();
        }

        return state == ScanModes.MODE_TWO;
    }

    /** Returns the entry at the current row and marks it as consumed. */
    private KeyValueEntry readNext()
    {
        // next() does not advance on its own; callers must call hasNext() before each next().
        if (state != ScanModes.MODE_TWO)
        {
            throw new NoSuchElementException();
        }

        KeyValueEntry next = null;

        try
        {
            String domain = resultSet.getString(columnName);
            ApiMetrics domainMetrics = mapper.apply(domain);
            next = new KeyValueEntry(domain, domainMetrics);
        }
        catch (SQLException e)
        {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }

        // Marks the row as consumed so the next hasNext call moves the cursor.
        state = ScanModes.MODE_ONE;
        return next;
    }

    /** Closes the result set and the statement. */
    @Override
    public final void close()
    {
        try
        {
            resultSet.close();
            statement.close();
        }
        catch (SQLException e)
        {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }
    }

    /** Advances the result set to the next row and returns the resulting state; closes the result set when exhausted. */
    private int advance()
    {
        boolean state = false;

        try
        {
            // A result set that is already closed counts as exhausted, so calling close() early
            // ends the iteration.
            state = !resultSet.isClosed() && resultSet.next();

            if (!state)
            {
                // Closed at exhaustion; close() later closes it again, which JDBC treats as a
                // no-op.
                resultSet.close();
            }
        }
        catch (final SQLException e)
        {
            SqlHelper.handleSqlException(Level.FATAL, e);
        }

        return state ? ScanModes.MODE_TWO : ScanModes.MODE_THREE;
    }

    /** Returns the next entry. */
    @Override
    public final Object next()
    {
        return readNext();
    }
}

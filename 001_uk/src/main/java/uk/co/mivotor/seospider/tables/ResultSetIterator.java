/*
 * Walks a JDBC result set lazily and turns each row into a key-value entry. The key is read from a
 * named column and the value is built by the row mapper. hasNext moves the cursor at most once per
 * row and next consumes that row, tracked by a three-valued state. The iterator owns both the
 * statement and the result set and closes them in close.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

/**
 * Unsynchronized iterator implementation that maps {@link ResultSet} rows to {@link java.util.Map.Entry} objects.
 */
public final class ResultSetIterator implements EntryIterator {

    private final Statement statement;
    private final ResultSet resultSet;
    private final SqlFunction<ResultSet, ApiMetrics> rowMapper;
    private final String columnName;
    /**
     * By its use below, FIRST means the cursor has not yet moved to the next row, SECOND means a
     * row is ready, and THIRD means the rows are exhausted.
     */
    private int state = RowState.FIRST;

    public ResultSetIterator(Statement statement, ResultSet resultSet,
                             SqlFunction<ResultSet, ApiMetrics> rowMapper,
                             String columnName) {

        this.statement = statement;
        this.resultSet = resultSet;
        this.rowMapper = rowMapper;
        this.columnName = columnName;
    }

    @Override
    public final boolean hasNext() {
        // Advances only from FIRST, so repeated hasNext calls do not skip rows, and once the state
        // is THIRD it keeps returning false.
        if (state == RowState.FIRST) {
            state = advance();
        }
        return state == RowState.SECOND;
    }

    private KeyValueEntry nextEntry() {
        // Calling next without a prior hasNext throws here, because the state is still FIRST;
        // callers must call hasNext before each next.
        if (state != RowState.SECOND) {
            throw new NoSuchElementException();
        }

        KeyValueEntry entry = null;
        try {
            String key = resultSet.getString(columnName);
            ApiMetrics value = rowMapper.apply(resultSet);
            entry = new KeyValueEntry<>(key, value);

        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        // Resetting to FIRST makes the following hasNext move the cursor to the next row.
        state = RowState.FIRST;
        return entry;
    }

    @Override
    public final void close() {
        try {
            // The result set is closed before the statement that produced it.
            resultSet.close();
            statement.close();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    private int advance() {
        boolean hasNext = false;
        try {
            // isClosed avoids calling next on a result set that was closed when it ran out. The
            // set closes as soon as no row remains, while the statement stays open until close is
            // called.
            hasNext = !resultSet.isClosed() && resultSet.next();
            if (!hasNext) {
                resultSet.close();
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return hasNext ? RowState.SECOND : RowState.THIRD;
    }

    @Override
    public final Map.Entry<String, ApiMetrics> next() {
        return nextEntry();
    }
}

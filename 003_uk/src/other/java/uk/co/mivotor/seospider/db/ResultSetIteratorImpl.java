/*
 * Exposes the rows of an open result set as a lazy iterator of key and value entries. Each entry's
 * key is the row's keyColumn string and its value is built by rowMapper. hasNext moves the cursor
 * at most once per entry and records the outcome in hasNextState. next consumes that outcome and
 * resets it, so every next must follow a hasNext that returned true. The result set is closed once
 * exhausted, but the statement is closed only by id2140107084.
 */
package uk.co.mivotor.seospider.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DBHelpers;

/**
 * Iterator over the rows of a ResultSet, each mapped to an entry keyed by a column value
 *
 */
public final class ResultSetIteratorImpl implements id1893631463 {
    private final Statement statement;
    private final ResultSet resultSet;
    private final id460395659<ResultSet, uk.co.mivotor.seospider.api.b.id2140107084> rowMapper;
    private final String keyColumn;
    /**
     * Encapsulates the current state of the iterator.
     */
    private ResultSetIteratorImpl$HasNext hasNextState = ResultSetIteratorImpl$HasNext.UNKNOWN;

    public ResultSetIteratorImpl(
            final PreparedStatement statement,
            final ResultSet resultSet,
            id460395659<ResultSet,
            uk.co.mivotor.seospider.api.b.id2140107084> rowMapper,
            String keyColumn) {
        this.statement = statement;
        this.resultSet = resultSet;
        this.rowMapper = rowMapper;
        this.keyColumn = keyColumn;
    }

    @Override
    public final boolean hasNext() {
        // Only UNKNOWN triggers an advance, so repeated hasNext calls never skip rows.
        if (hasNextState == ResultSetIteratorImpl$HasNext.UNKNOWN) {
            hasNextState = advance();
        }
        if (hasNextState == ResultSetIteratorImpl$HasNext.TRUE) {
            return true;
        }
        return false;
    }

    private Map.Entry<String, uk.co.mivotor.seospider.api.b.id2140107084> nextEntry() {
        // The state is UNKNOWN right after the previous entry, so calling next twice without
        // hasNext throws even when rows remain.
        if (hasNextState != ResultSetIteratorImpl$HasNext.TRUE) {
            throw new NoSuchElementException();
        }
        Map.Entry<String, uk.co.mivotor.seospider.api.b.id2140107084> nextEntry = null;
        try {
            // The key is read before the row reaches rowMapper, and the mapper sees the cursor on
            // the current row.
            final String key = resultSet.getString(keyColumn);
            final uk.co.mivotor.seospider.api.b.id2140107084 value = rowMapper.apply(resultSet);
            nextEntry = new id25903727<>(key, value);
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
        hasNextState = ResultSetIteratorImpl$HasNext.UNKNOWN;
        return nextEntry;
    }

    @Override
    public final void id2140107084() {
        try {
            resultSet.close();
            statement.close();
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
    }

    private ResultSetIteratorImpl$HasNext advance() {
        boolean hasNext = false;
        try {
            // The isClosed check makes an advance after exhaustion or after closing report FALSE
            // instead of calling next on a closed result set.
            hasNext = !resultSet.isClosed() && resultSet.next();
            if (!hasNext) resultSet.close();
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
        if (hasNext) {
            return ResultSetIteratorImpl$HasNext.TRUE;
        } else {
            return ResultSetIteratorImpl$HasNext.FALSE;
        }
    }

    @Override
    public final Object next() {
        return nextEntry();
    }
}

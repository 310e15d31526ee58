/*
 * Turns a JDBC result set into an iterator of id1717234228 records. Each record pairs the string
 * in the named column with the object the mapper builds from the current row. hasNext moves the
 * cursor at most once per element, and next consumes that element and resets the state so the next
 * hasNext advances again. When rows run out the result set is closed, and close() releases both
 * the result set and its statement. SQL errors are logged at FATAL level rather than thrown.
 */
package uk.co.mivotor.seospider.db;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.id142006137;

public final class ResultSetIterator implements id2017611188 {

    private final Statement statement;
    private final ResultSet resultSet;
    private final id129285205<ResultSet, uk.co.mivotor.seospider.api.h.id1986286646> mapper;
    private final String columnName;
    /**
     * Holds one of three values: id1986286646 means not yet checked, id142006137 means a row is
     * ready, and id185793919 means exhausted. Once exhausted, hasNext never touches the cursor
     * again.
     */
    private int state = id1524435892.id1986286646;

    /**
     * During `hasNext` we need to determine if the current entry has a record or not and we cache our determination so
     * it's not done multiple times.
     */
    public ResultSetIterator(Statement statement, ResultSet resultSet, id129285205<ResultSet, uk.co.mivotor.seospider.api.h.id1986286646> mapper, String columnName) {
        this.statement = statement;
        this.resultSet = resultSet;
        this.mapper = mapper;
        this.columnName = columnName;
    }

    @Override
    public boolean hasNext() {
        if (this.state == id1524435892.id1986286646) {
            this.state = advance();
        }
        return this.state == id1524435892.id142006137;
    }

    /**
     * Needs a prior hasNext() that returned true; calling next() first finds the unchecked state
     * and throws NoSuchElementException. If reading the row fails, the error is logged and null is
     * returned.
     */
    private id1717234228 nextItem() {
        if (this.state != id1524435892.id142006137) {
            throw new NoSuchElementException();
        }

        id1717234228 record = null;

        try {
            String url = this.resultSet.getString(this.columnName);
            uk.co.mivotor.seospider.api.h.id1986286646 materializer = this.mapper.apply(this.resultSet);
            record = new id1717234228(url, materializer);
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
        // Resetting here makes the next hasNext() move the cursor instead of returning the same
        // row again.
        this.state = id1524435892.id1986286646;

        return record;
    }

    @Override
    public void close() {
        try {
            this.resultSet.close();
            this.statement.close();
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    private int advance() {
        boolean hasNext = false;
        try {
            // The isClosed check keeps next() from being called on a result set that was already
            // closed.
            hasNext = !this.resultSet.isClosed() && this.resultSet.next();
            if (!hasNext) {
                // The result set is closed as soon as rows run out. A later close() closes it
                // again, which JDBC treats as a no-op.
                this.resultSet.close();
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }

        if (hasNext) {
            return id1524435892.id142006137;
        } else {
            return id1524435892.id185793919;
        }
    }

    @Override
    public Object next() {
        return nextItem();
    }
}

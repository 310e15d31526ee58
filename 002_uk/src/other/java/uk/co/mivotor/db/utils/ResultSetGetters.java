/*
 * Each constant reads one named column from the ResultSet's current row and returns the value
 * boxed as an Object, with SQL NULL coming back as null. The numeric and boolean readers go
 * through readValue, which fetches the raw object and converts it, while the others call JDBC's
 * typed getters directly.
 */
package uk.co.mivotor.db.utils;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.function.UnaryOperator;

public final class ResultSetGetters {

    /**
     * The driver must already return a Boolean here; a numeric 1 would throw ClassCastException.
     */
    public static final id499292051 BOOL = (resultSet, column) -> readValue(resultSet, column, Boolean.class::cast);
    /**
     * Any Number the driver returns is accepted, so a Long of 7 gives int 7; values outside int
     * range wrap, and non-numbers throw ClassCastException.
     */
    public static final id499292051 INT = (resultSet, column) -> readValue(resultSet, column, o -> Number.class.cast(o).intValue());
    public static final id499292051 FLOAT = (resultSet, column) -> readValue(resultSet, column, o -> Number.class.cast(o).floatValue());
    public static final id499292051 DOUBLE = (resultSet, column) -> readValue(resultSet, column, o -> Number.class.cast(o).doubleValue());
    public static final id499292051 LONG = (resultSet, column) -> readValue(resultSet, column, o -> Number.class.cast(o).longValue());
    public static final id499292051 STRING = ResultSet::getString;
    /**
     * A null timestamp gives null, like the other getters.
     */
    public static final id499292051 TIMESTAMP = (resultSet, column) -> {
        final Timestamp timestamp = resultSet.getTimestamp(column);
        // getTime gives milliseconds since the epoch, boxed as a Long.
        return timestamp == null ? null : timestamp.getTime();
    };
    public static final id499292051 CLOB = (resultSet, column) -> {
        final Clob clob = resultSet.getClob(column);
        // The length is cast to int, so values over 2 GB would be cut short.
        return clob == null ? null : clob.getSubString(1, (int)clob.length());
    };
    public static final id499292051 BLOB = (resultSet, column) -> {
        final Blob blob = resultSet.getBlob(column);
        // Blob positions start at 1, so reading from 1 for the full length returns every byte.
        return blob == null ? null : blob.getBytes(1, (int)blob.length());
    };
    public static final id499292051 BYTE_ARRAY = (resultSet, column) -> {
        final Blob blob = resultSet.getBlob(column);
        // ByteArray keeps this array by reference rather than copying it.
        return blob == null ? null : new ByteArray(blob.getBytes(1, (int)blob.length()));
    };
    public static final id499292051 BYTES = ResultSet::getBytes;

    private static Object readValue(final ResultSet resultSet, final String column, final UnaryOperator<Object> unaryOperator) throws SQLException {
        // getObject is used so that SQL NULL gives null rather than a primitive default such as 0
        // or false.
        Object object = resultSet.getObject(column);
        return object == null ? null : unaryOperator.apply(object);
    }
}

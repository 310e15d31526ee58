/*
 * Ready-made ResultSetGetter instances that turn one named column of the current row into a Java
 * value, mapping SQL NULL to null. The numeric and boolean getters go through getOrNull, the
 * timestamp getter yields epoch milliseconds, and the large-object getters read the whole value
 * into memory.
 */
package uk.co.mivotor.db.utils;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class ResultSetGetters {
    public static final ResultSetGetter BOOL_GETTER = (rs, fieldName) -> {
        return getOrNull(rs, fieldName, ResultSet::getBoolean);
    };

    public static final ResultSetGetter INT_GETTER = (rs, fieldName) -> {
        return getOrNull(rs, fieldName, ResultSet::getInt);
    };

    public static final ResultSetGetter FLOAT_GETTER = (rs, fieldName) -> {
        return getOrNull(rs, fieldName, ResultSet::getFloat);
    };

    public static final ResultSetGetter DOUBLE_GETTER = (rs, fieldName) -> {
        return getOrNull(rs, fieldName, ResultSet::getDouble);
    };

    public static final ResultSetGetter LONG_GETTER = (rs, fieldName) -> {
        return getOrNull(rs, fieldName, ResultSet::getLong);
    };

    public static final ResultSetGetter STRING_GETTER = (rs, fieldName) -> {
        return rs.getString(fieldName);
    };

    public static final ResultSetGetter TIMESTAMP_GETTER = (rs, fieldName) -> {
        // Returns epoch milliseconds, or null for a NULL timestamp column.
        final Timestamp timestamp = rs.getTimestamp(fieldName);
        return timestamp == null ? null : timestamp.getTime();
    };

    public static final ResultSetGetter CLOB_GETTER = (rs, fieldName) -> {
        final Clob clob = rs.getClob(fieldName);
        String string = null;
        if (clob != null) {
            // JDBC LOB positions start at 1, so this reads from the first character; the length is
            // cast to int for getSubString.
            string = clob.getSubString(
                    1L, (int) clob.length());
        }

        return string;
    };

    public static final ResultSetGetter BLOB_GETTER = (rs, fieldName) -> {
        final Blob blob = rs.getBlob(fieldName);
        byte[] array = null;
        if (blob != null) {
            array = blob.getBytes(
                    1L, (int) blob.length());
        }

        return array;
    };

    public static final ResultSetGetter JSON_GETTER = (rs, fieldName) -> {
        final Blob blob = rs.getBlob(fieldName);
        ByteArray array = null;
        if (blob != null) {
            // Does the same read as BLOB_GETTER but wraps the bytes in a ByteArray, the form
            // TableSetters.JSON_SETTER takes back.
            array = new ByteArray(
                    blob.getBytes(1L, (int) blob.length())
            );
        }

        return array;
    };

    public static final ResultSetGetter CHAR_FOR_BIT_DATA = (rs, fieldName) -> {
        // Reads the raw bytes directly; getBytes returns null for a NULL column.
        return rs.getBytes(fieldName);
    };

    private ResultSetGetters() {
        // Prevent instantiation.
    }

    /**
     * Checks getObject first because getBoolean, getInt and similar methods return false or 0 for
     * SQL NULL, so a NULL INT column yields null rather than 0. The cast to T is unchecked and
     * only sets the return type for the caller.
     */
    private static <T> T getOrNull(
            ResultSet resultSet, String fieldName, ResultSetGetter getter) throws SQLException {
        Object result = null;
        if (resultSet.getObject(fieldName) != null) {
            result = getter.get(resultSet, fieldName);
        }
        return (T) result;
    }
}

/*
 * Ready-made StatementSetter instances, one per column kind, each binding a Java value to a
 * PreparedStatement parameter. A non-null value is cast to the Java type its setter expects, so
 * passing a Long to INT_SETTER, for example, throws ClassCastException. A null value is bound with
 * setObject. These setters form the binding side of the ResultSetGetters readers.
 */
package uk.co.mivotor.db.utils;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Timestamp;
import java.sql.Types;

public class TableSetters {
    private TableSetters() {
        // Prevent instantiation.
    }

    public static final StatementSetter BOOL_SETTER = (ps, index, value) -> {
        if (value != null) {
            ps.setBoolean(index, (Boolean) value);
        } else {
            // Every setter sends null through setObject without a type, setting the parameter to
            // SQL NULL whatever the column kind.
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter INT_SETTER = (ps, index, value) -> {
        if (value != null) {
            ps.setInt(index, (Integer) value);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter FLOAT_SETTER = (ps, index, value) -> {
        if (value != null) {
            ps.setFloat(index, (Float) value);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter DOUBLE_SETTER = (ps, index, value) -> {
        if (value != null) {
            ps.setDouble(index, (Double) value);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter LONG_SETTER = (ps, index, value) -> {
        if (value != null) {
            ps.setLong(index, (Long) value);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter STRING_SETTER = (ps, index, value) -> {
        if (value != null) {
            ps.setString(index, (String) value);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter TIMESTAMP_SETTER = (ps, index, value) -> {
        if (value != null) {
            // Expects epoch milliseconds as a Long, the same form TIMESTAMP_GETTER returns, so a
            // value read there can be written back unchanged.
            ps.setTimestamp(index, new Timestamp((Long) value));
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter CLOB_SETTER = (ps, index, value) -> {
        if (value != null) {
            // The Clob is created from the statement's own connection and filled from position 1,
            // the first character in JDBC's 1-based numbering.
            final Clob clob = ps.getConnection().createClob();
            clob.setString(1L, (String) value);
            ps.setClob(index, clob);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter BLOB_SETTER = (ps, index, value) -> {
        if (value != null) {
            final Blob blob = ps.getConnection().createBlob();
            blob.setBytes(1L, (byte[]) value);
            ps.setBlob(index, blob);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter JSON_SETTER = (ps, index, value) -> {
        if (value != null) {
            final Blob blob = ps.getConnection().createBlob();
            // Unwraps the ByteArray produced by ResultSetGetters.JSON_GETTER into raw bytes before
            // storing them as a Blob.
            blob.setBytes(1L, ((ByteArray) value).getBytes());
            ps.setBlob(index, blob);
        } else {
            ps.setObject(index, value);
        }
    };

    public static final StatementSetter CHAR_FOR_BIT_DATA = (ps, index, value) -> {
        if (value != null) {
            // Binds the bytes with the JDBC BINARY type rather than letting the driver infer it.
            ps.setObject(index, value, Types.BINARY);
        } else {
            ps.setObject(index, value);
        }
    };
}

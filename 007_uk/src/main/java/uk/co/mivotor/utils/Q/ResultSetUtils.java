/*
 * Two static readers fetch a column by name and then consult wasNull, turning a NULL column into
 * an SQLDataException that names the column.
 */
package uk.co.mivotor.utils.Q;

import java.sql.ResultSet;
import java.sql.SQLDataException;
import java.sql.SQLException;

/**
 * Reads primitive column values, throwing instead of silently returning 0 when the column is NULL.
 */
public final class ResultSetUtils {

    public static long getLong(final ResultSet rs, final String column) throws SQLException {
        final long result = rs.getLong(column);
        // wasNull reports on the most recent getter call, so it must follow the read directly; a
        // stored 0 returns normally.
        if (rs.wasNull()) {
            throw new SQLDataException("Column '" + column + "' is NULL");
        }
        return result;
    }

    public static double getDouble(final ResultSet rs, final String column) throws SQLException {
        final double result = rs.getDouble(column);
        if (rs.wasNull()) {
            throw new SQLDataException("Column '" + column + "' is NULL");
        }
        return result;
    }
}

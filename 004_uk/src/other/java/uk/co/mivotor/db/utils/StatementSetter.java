/*
 * Binds one value to the parameter at a 1-based index of a PreparedStatement.
 */
package uk.co.mivotor.db.utils;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface StatementSetter {
    void set(final PreparedStatement ps, final int index, final Object value) throws SQLException;
}

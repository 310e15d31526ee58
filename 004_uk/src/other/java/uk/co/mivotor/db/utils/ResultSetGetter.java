/*
 * Reads the named column from the row a ResultSet is currently positioned on.
 */
package uk.co.mivotor.db.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetGetter {
    Object get(ResultSet resultSet, String fieldName) throws SQLException;
}

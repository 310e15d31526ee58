/*
 * Reads one named column value from the current result row.
 */
package uk.co.mivotor.db.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetGetter {

	Object get( ResultSet entry, String name ) throws SQLException;
}

/*
 * Reads one column, by label, from the ResultSet's current row.
 */
package uk.co.mivotor.db.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultGetter
{
	Object get(ResultSet res, String columnLabel) throws SQLException;

}

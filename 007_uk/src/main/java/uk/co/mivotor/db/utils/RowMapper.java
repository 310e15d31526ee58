/*
 * Turns the ResultSet's current row into one object of type E.
 */
package uk.co.mivotor.db.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RowMapper<E> {
  E createRow(ResultSet resultSet) throws SQLException;
}

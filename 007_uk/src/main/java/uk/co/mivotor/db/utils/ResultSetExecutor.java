/*
 * Supplies a ResultSet on demand, so the row loops can open and close it.
 */
package uk.co.mivotor.db.utils;

import java.sql.ResultSet;
import java.sql.SQLException;

interface ResultSetExecutor {

  ResultSet execute() throws SQLException;
}

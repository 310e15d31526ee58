/*
 * Supplies a new PreparedStatement on demand, and may fail with SQLException.
 */
package uk.co.mivotor.seospider.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

interface StatementFactory {
    PreparedStatement create() throws SQLException;
}

package uk.co.mivotor.seospider.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Supplies a fresh PreparedStatement on demand and may throw SQLException while preparing it.
 */
interface StatementFactory {
    PreparedStatement create() throws SQLException;
}

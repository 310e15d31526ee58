package uk.co.mivotor.seospider.tables;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Supplies a fresh PreparedStatement on demand and may throw SQLException while preparing it.
 */
public interface PreparedStatementFactory {
    /**
     * Implementations may throw while preparing, in which case no statement is returned.
     */
    PreparedStatement create() throws SQLException;
}

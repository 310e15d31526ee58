/*
 * Runs a Derby database held only in memory under a name. Connections create it on demand through
 * the memory subprotocol. Shutdown drops it, which discards its contents, and the database reports
 * no storage limit.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InMemoryDatabase extends AbstractDatabase {
    private static final Logger logger = LogManager.getLogger(InMemoryDatabase.class);
    private String location;

    @Override
    protected final Connection createConnection() throws SQLException {
        final String uri = "jdbc:derby:memory:" + location + ";create=true";
        DriverLoader.load("org.apache.derby.jdbc.EmbeddedDriver");
        return DriverManager.getConnection(uri);
    }

    @Override
    protected final void shutdownDatabase() {
        final String uri = "jdbc:derby:memory:" + location + ";drop=true";
        try {
            // Derby reports a successful drop by throwing, so a normal return means the drop did
            // not happen.
            DriverManager.getConnection(uri);
            logger.warn(() -> "Failed to shutdown in memory database, location: " + location + ", uri: " + uri);
        } catch (SQLException e) {
            // Derby reports a successful drop by throwing
        }
    }

    @Override
    protected final String describe() {
        return "Name: '" + location + "'";
    }

    @Override
    public final long getAvailableSpace() {
        // Long.MAX_VALUE means no free-space check will ever fail for a memory database.
        return Long.MAX_VALUE;
    }
}

/*
 * Opens a Derby database held in memory under the name id, and discards it on shutdown. Unlike the
 * disk-backed version, initialise runs the DBInitialiser every time. Disk space is reported as
 * unlimited.
 */
package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DerbyInMemoryDatabase extends AbstractDerbyDatabase {

    private static final Logger logger = LogManager.getLogger(DerbyInMemoryDatabase.class);

    private final String id;

    public DerbyInMemoryDatabase(final String id) {
        super("Name: '" + id + "'");
        this.id = id;
    }

    @Override
    public void initialise(DBInitialiser dbInitialiser) throws SQLException {
        // Runs every time, since there is no directory to check.
        try (final Connection connection = createConnection("Initialisation")) {
            dbInitialiser.initialise(connection);
        }
    }

    @Override
    protected Connection doCreateConnection() throws SQLException {
        final String connectionUri = "jdbc:derby:memory:" + id + ";create=true";
        JdbcDriverLoader.load("org.apache.derby.jdbc.EmbeddedDriver");
        return DriverManager.getConnection(connectionUri);
    }

    @Override
    protected void doShutdown() {
        // drop=true removes the in-memory database and its data. Derby reports success by
        // throwing, so only a return is logged.
        final String connectionUri = "jdbc:derby:memory:" + id + ";drop=true";
        try {
            DriverManager.getConnection(connectionUri);
            logger.warn(() -> "Failed to shutdown in memory database, location: " + id + ", uri: " + connectionUri);
        } catch (SQLException ignore) {
        }
    }

    @Override
    protected String getContext() {
        return "Name: '" + id + "'";
    }

    @Override
    public long getUseableSpace() {
        // No disk is used, so the maximum value is reported as the free space.
        return Long.MAX_VALUE;
    }
}

package uk.co.mivotor.db.utils;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

/**
 * Base for a database: records the location, opens connections with dirty reads allowed, and times
 * startup and shutdown.
 */
public abstract class AbstractDatabase implements id406866189 {

    private static final Logger LOGGER = LogManager.getLogger(AbstractDatabase.class);

    private String location = "";

    protected AbstractDatabase(final String path) {
        LOGGER.debug(() -> "Created database " + path);
        // Derby logging is switched off before any connection can be made.
        DerbyLog.disable();
    }

    @Override
    public final Connection id1986286646(final String location) {

        this.location = location;

        final StopWatch stopWatch = new StopWatch();
        stopWatch.id1986286646();

        LOGGER.debug(() -> "Creating Database Connection for '" + this.location + "' " + describe());
        Connection connection = null;
        try {
            connection = createConnection();
            // READ_UNCOMMITTED lets reads see uncommitted writes from other connections.
            connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (SQLException e) {
            // Can't do anything with the database, the whole thing is going down
            SqlUtils.handleException(Level.FATAL, e);
        }
        LOGGER.debug(() -> "Connection created in " + stopWatch.id185793919());

        return connection;
    }

    @Override
    public final void id1986286646() {
        final StopWatch stopWatch = new StopWatch();
        stopWatch.id1986286646();
        LOGGER.debug(() -> "Shutting down Database " + location + " " + describe());
        shutdownDatabase();
        LOGGER.debug(() -> "Database shutdown in " + stopWatch.id185793919());
    }

    /**
     * Creates a new {@link Connection} to the database.
     *
     * @return a fully connected database {@link Connection}
     * @throws SQLException if the connection can't be created
     */
    protected abstract Connection createConnection() throws SQLException;


    /**
     * Close the database connection
     */
    protected abstract void shutdownDatabase();

    /**
     * @return a description of where the database is or how it is connected to(for logging)
     */
    protected abstract String describe();
}

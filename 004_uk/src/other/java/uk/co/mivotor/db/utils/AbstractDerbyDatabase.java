/*
 * Base class for the embedded Derby databases: subclasses supply how to open, shut down and
 * describe the database, and this class wraps those steps with timing and debug logging. Its
 * constructor silences Derby's error log, and createConnection sets read-uncommitted isolation on
 * each connection it returns.
 */
package uk.co.mivotor.db.utils;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.commons.io.output.NullOutputStream;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

public abstract class AbstractDerbyDatabase implements Database {
    private static final Logger logger = LogManager.getLogger(AbstractDerbyDatabase.class);

    private String id = "";

    protected AbstractDerbyDatabase(final String context) {
        logger.debug("Created database " + context);
        // Derby reads this property as a class and static field to write its error log to. The
        // runtime subclass's name is used, so the lookup reaches the inherited DEV_NULL stream
        // declared below.
        System.setProperty("derby.stream.error.field", this.getClass().getCanonicalName() + ".DEV_NULL");
    }

    /**
     * This must be closed by the caller, preferably in a try-with-resources.
     */
    @Override
    public Connection createConnection(final String id) {
        // Only a label for the log lines. It is overwritten on each call, so with interleaved
        // calls it holds the latest one.
        this.id = id;

        Connection ret = null;
        final StopWatch sw;

        (sw = new StopWatch()).start();
        logger.debug("Creating Database Connection for '" + this.id + "' " + getContext());
        try {
            // If this throws, DBHelpers handles the error at FATAL level and ret stays null unless
            // that handler throws. If only setTransactionIsolation fails, the opened connection is
            // still returned.
            ret = doCreateConnection();
            ret.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
        } catch (SQLException e) {
            DBHelpers.handleSQLException(Level.FATAL, e);
        }
        logger.debug("Connection created in " + sw.getResult());
        return ret;
    }

    @Override
    public void shutdown() {
        final StopWatch sw;
        (sw = new StopWatch()).start();
        logger.debug("Shutting down Database " + getContext());
        doShutdown();
        logger.debug("Database shutdown in " + sw.getResult());
    }

    protected abstract Connection doCreateConnection() throws SQLException;

    protected abstract void doShutdown();

    protected abstract String getContext();

    /**
     * A stream that discards all bytes; it must stay public and static for Derby's field lookup.
     */
    public static final OutputStream DEV_NULL = NullOutputStream.nullOutputStream();
}

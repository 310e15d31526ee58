/*
 * Opens, initialises and shuts down HyperSQL databases, either in memory or backed by files at a
 * given location, as one strategy under AbstractDBStrategy. In-memory databases are named after a
 * path inside a temp directory. That directory is created on the first in-memory connection and
 * kept in a field, so doInMemoryShutdown builds the matching URL only after such a connection has
 * been made. File databases are initialised only when nothing existed at the location before
 * connecting.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public class HyperSqlDbStrategy extends AbstractDBStrategy {
    private static final Logger logger = LogManager.getLogger(HyperSqlDbStrategy.class);

    /**
     * Created lazily by doCreateInMemoryConnection and reused for every later in-memory database
     * of this instance.
     */
    private String tempDirectory;

    public HyperSqlDbStrategy() {
    }

    @Override
    Connection doCreateInMemoryConnection(final String location, ConnectionInitialiser dbInitialiser) throws SQLException {
        if (tempDirectory == null) {
            try {
                tempDirectory = SFFileUtils.createTempDirectory("hypersql").getAbsolutePath();
            } catch (IOException e) {
                // The failure is only logged; the field stays null and creation is tried again on
                // the next call.
                logger.fatal("createTempDir failed ", e);
            }
        }

        final String javaDbConnectionUri = toMemoryUrl(location);

        DbSupport.loadDriver("org.hsqldb.jdbcDriver");

        final Connection conn = DriverManager.getConnection(javaDbConnectionUri);
        dbInitialiser.initialise(conn);

        return conn;
    }

    @Override
    public void doInMemoryShutdown(final String location) {
        final String inMemUri = toMemoryUrl(location);
        final String path = toFilePath(location);
        // drop=true on the in-memory URL asks HyperSQL to remove that database.
        final String shutdownUri = inMemUri + ";drop=true";

        try {
            DriverManager.getConnection(shutdownUri);
            // Reaching this line means the connect returned normally; an SQLException is the
            // expected outcome and is ignored.
            logger.warn("Failed to shutdown in memory database, location: " + location + ", uri: " + shutdownUri);
        } catch (final SQLException e) {
            // Ignore...
        }
        // Deletes the path under the temp directory that the in-memory name was built from.
        SFFileUtils.forceDelete(path);
    }

    @Override
    public Connection doCreateConnection(
            final String location, final ConnectionInitialiser dbInitialiser) throws SQLException {
        // Checked before connecting, so the initialiser runs only for a location that held nothing
        // beforehand.
        final boolean databaseExists = SFFileUtils.fileExists(location);

        final String javaDbConnectionUri = "jdbc:hsqldb:file:" + location;

        DbSupport.loadDriver("org.hsqldb.jdbcDriver");

        Connection conn = DriverManager.getConnection(javaDbConnectionUri);

        if (!databaseExists) {
            logger.info("Creating HyperSql Database " + javaDbConnectionUri);
            dbInitialiser.initialise(conn);
        }

        return conn;
    }

    @Override
    public void doShutdown(final String location) {

        final String inMemUri = "jdbc:hsqldb:file:" + location;
        final String shutdownUri = inMemUri + ";shutdown=true";

        try {
            DriverManager.getConnection(shutdownUri);
            // A returned connection is treated as failure, while the SQLException branch is logged
            // as a completed shutdown.
            logger.warn("Failed to shutdown database, location: " + location + ", uri: " + shutdownUri);
        } catch (final SQLException e) {
            logger.info("Shutdown database, location: " + location + ", uri: " + shutdownUri);
        }
    }

    @Override
    public String getAutoIncrementIntDataType(int startFrom) {
        return "INTEGER NOT NULL PRIMARY KEY AUTO_INCREMENT " + startFrom;
    }

    private String toMemoryUrl(String inMemory) {
        // For example, location "cache" with temp directory "/tmp/h1" gives
        // "jdbc:hsqldb:mem:/tmp/h1/cache".
        return "jdbc:hsqldb:mem:" + toFilePath(inMemory);
    }

    private String toFilePath(String inMemory) {
        return tempDirectory + File.separator + inMemory;
    }
}

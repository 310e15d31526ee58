/*
 * Opens, initialises and shuts down Apache Derby embedded databases, in memory or on disk, as a
 * strategy under AbstractDBStrategy. Each constructor sets JVM-wide Derby system properties for
 * the error log: one rotates the log into files under a log directory, and the other sends it to
 * the DEV_NULL stream. Every in-memory connection runs the initialiser, while on-disk databases
 * are initialised only when nothing existed at the location before connecting. Shutdowns connect
 * with drop=true or shutdown=true and read an SQLException as the expected result.
 */
package uk.co.mivotor.db.utils;

import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;

public class JavaDBStrategy extends AbstractDBStrategy {
    private static final Logger logger = LogManager.getLogger(JavaDBStrategy.class);

    /**
     * 10 MB converted to bytes and rounded to a whole number, kept as a string for the rolling-log
     * size property.
     */
    private static final String rollingFileLimit = Long.toString(Math.round(DigitalStorageConversions.convert(
            10d, DigitalStorageConversions.Unit.MB, DigitalStorageConversions.Unit.BYTES)));

    /* Drops the country from the default locale when it is set but is not a
     * two-letter code, keeping only the language.
     */
    public static void fixLocale() {
        final Locale locale = Locale.getDefault();
        final String country = locale.getCountry();
        // A default locale with country "USA" becomes language only; an empty country, or a
        // two-letter one such as "GB", is left as is.
        if (country != null && country.length() != 0 && country.length() != 2) {
            Locale.setDefault(new Locale(locale.getLanguage(), ""));
        }
    }

    /**
     * Discards every byte. The no-argument constructor names this field to Derby by class and
     * field name, so renaming or moving it breaks that setting.
     */
    public static final OutputStream DEV_NULL = new OutputStream() {

        @Override
        public final void write(final int b) {
        }
    };

    public JavaDBStrategy(String logDir) {
        super();

        // These are system properties for the whole JVM, so they apply to every Derby database in
        // the process, not just this instance.
        System.setProperty("derby.stream.error.style", "rollingFile");
        System.setProperty("derby.stream.error.rollingFile.count", "5");
        System.setProperty("derby.stream.error.rollingFile.limit", rollingFileLimit);
        System.setProperty("derby.stream.error.rollingFile.pattern", logDir + "/derby-%g.log");
    }

    public JavaDBStrategy() {
        super();

        System.setProperty("derby.stream.error.field", getClass().getCanonicalName() + ".DEV_NULL");
    }

    @Override
    public Connection doCreateInMemoryConnection(
            final String location, ConnectionInitialiser dbInitialiser)
            throws SQLException {
        final String javaDbConnectionUri = "jdbc:derby:memory:" + location;
        // create=true lets Derby make the in-memory database when it is absent; the initialiser
        // below then runs on every call, including for a database that already existed.
        final String shutdownUri = javaDbConnectionUri + ";create=true";

        DbSupport.loadDriver("org.apache.derby.jdbc.EmbeddedDriver");

        final Connection conn = DriverManager.getConnection(shutdownUri);
        dbInitialiser.initialise(conn);

        return conn;
    }

    @Override
    public void doInMemoryShutdown(final String location) {
        final String inMemUri = "jdbc:derby:memory:" + location;
        final String shutdownUri = inMemUri + ";drop=true";

        try {
            DriverManager.getConnection(shutdownUri);
            logger.warn(() -> "Failed to shutdown in memory database, location: " + location + ", uri: " + shutdownUri);
        } catch (final SQLException e) {
            // Ignore...
        }
    }

    @Override
    public Connection doCreateConnection(
            final String location, final ConnectionInitialiser dbInitialiser) throws SQLException {
        logger.debug(() -> "Creating connection " + location);

        // Checked before connecting because create=true would make the database at the location;
        // upgrade=true also lets Derby upgrade an older on-disk format.
        final boolean databaseExists = SFFileUtils.fileExists(location);
        logger.debug(() -> "databaseExists: " + databaseExists);

        final String javaDbConnectionUri = "jdbc:derby:" + location;
        final String connectionUri = javaDbConnectionUri + ";create=true;upgrade=true";

        DbSupport.loadDriver("org.apache.derby.jdbc.EmbeddedDriver");
        logger.debug(() -> "javaDbConnectionUri: " + connectionUri);

        final Connection conn = DriverManager.getConnection(connectionUri);
        logger.debug(() -> "conn: " + conn);

        if (!databaseExists) {
            logger.info(() -> "Creating JavaDB Database " + connectionUri);
            dbInitialiser.initialise(conn);
        }

        return conn;
    }

    @Override
    public void doShutdown(final String location) {

        final String inMemUri = "jdbc:derby:" + location;
        final String shutdownUri = inMemUri + ";shutdown=true";

        try {
            DriverManager.getConnection(shutdownUri);
            // A returned connection is treated as failure; Derby reports a completed shutdown by
            // throwing an SQLException.
            logger.warn(() -> "Failed to shutdown database, location: " + location + ", uri: " + shutdownUri);
        } catch (final SQLException e) {
            logger.info(() -> "Shutdown database, location: " + location + ", uri: " + shutdownUri);
        }
    }

    @Override
    public String getAutoIncrementIntDataType(int startFrom) {
        return "INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH " + startFrom + ", INCREMENT BY 1)";
    }

}

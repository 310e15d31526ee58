/*
 * Runs an embedded Derby database stored in a directory on disk. A connection URL built from the
 * location creates the database when it is missing and upgrades it, while a shutdown URL stops it.
 * A static step can reset the JVM default locale when its language or country code is not two
 * letters long. Free space is read from the file system at the same location.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataDirDatabase extends AbstractDatabase {
    private static final Logger logger = LogManager.getLogger(DataDirDatabase.class);
    private final String location;

    public DataDirDatabase(final String location) {
        super("DataDir: '" + location + "'");
        this.location = location;
    }

    /**
     * Codes must be empty or exactly two characters. For example, language "en" with country "USA"
     * flags only the country, so the default becomes "en" with no country. If the language is
     * flagged, the default becomes en_US whatever the country is. Changing the default locale
     * affects the whole JVM.
     */
    public static void configureLocale() {
        final Locale locale = Locale.getDefault();
        logger.info("User Locale: {}", locale);
        final String country = locale.getCountry();
        final String language = locale.getLanguage();
        boolean forceCountry = false;
        boolean forceLanguage = false;
        // Can country or language be null? In theory no but might as well check
        if (country != null && country.length() != 0 && country.length() != 2) {
            forceCountry = true;
        }
        if (language != null && language.length() != 0 && language.length() != 2) {
            forceLanguage = true;
        }
        if (forceCountry) {
            logger.warn("Invalid country found: {}", country);
        }
        if (forceLanguage) {
            logger.warn("Invalid language found: {}", language);
        }
        if (forceCountry && !forceLanguage) {
            Locale.setDefault(Locale.of(locale.getLanguage(), ""));
            logger.warn("Forcing locale to {}", Locale.getDefault());
        } else if (forceCountry || forceLanguage) {
            Locale.setDefault(Locale.of("en", "US"));
            logger.warn("Forcing local to {}", Locale.getDefault());
        }
    }

    @Override
    @SneakyThrows
    public final Connection createConnection() {
        logger.debug(() -> "Creating connection " + location);
        // create=true makes a new database in an empty location. upgrade=true lets an existing
        // database made by an older Derby be upgraded when it is opened.
        final String uri = "jdbc:derby:" + location + ";create=true;upgrade=true";
        // The embedded driver class name is passed to DriverLoader before DriverManager is asked
        // for the connection.
        DriverLoader.load("org.apache.derby.jdbc.EmbeddedDriver");
        logger.debug(() -> "connectionUri: " + uri);
        return DriverManager.getConnection(uri);
    }

    @Override
    public final void shutdownDatabase() {
        final String uri = "jdbc:derby:" + location + ";shutdown=true";
        try {
            // Derby reports a successful shutdown by throwing an SQLException. If a connection
            // comes back normally, the database is still running, so that path logs a warning and
            // the catch logs success.
            DriverManager.getConnection(uri);
            logger.warn(() -> "Failed to shutdown database, location: " + location + ", uri: " + uri);
        } catch (SQLException e) {
            logger.info(() -> "Shutdown database, location: " + location + ", uri: " + uri);
        }
    }

    @Override
    protected final String describe() {
        return "DataDir: '" + location + "'";
    }

    @Override
    public final long getAvailableSpace() {
        final File file = new File(location);
        // Gives the usable bytes on the partition that holds the location, as reported by
        // File.getUsableSpace.
        return file.getUsableSpace();
    }
}

/*
 * Embedded Apache Derby database stored in a local directory. openConnection loads the embedded
 * driver and connects with create and upgrade enabled. It runs the optional initialiser only when
 * the directory did not exist beforehand. stopDatabase shuts that database down through Derby's
 * shutdown URL. forceValidLocale rewrites the JVM default locale when its country or language code
 * is not two letters long, and getUsableSpace2 reports free space on the data directory's volume.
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

public class EmbeddedDerbyDatabase extends AbstractDatabase {
    private static final Logger logger = LogManager.getLogger(EmbeddedDerbyDatabase.class);

    /**
     * Directory path used in the JDBC URLs and in the existence and free-space checks.
     */
    private final String dataDir;

    /** Runs on a newly created database only; null for none */
    private ConnectionInitialiser initialiser;

    public EmbeddedDerbyDatabase(String dataDir) {
        super("DataDir: '" + dataDir + "'");
        this.dataDir = dataDir;
    }

    /**
     * Codes of length 0 or 2 pass. A bad country alone keeps the language and drops the country;
     * any bad language falls back to en_US. Example: language en with country USA becomes locale
     * en.
     */
    public static void forceValidLocale() {
        Locale defaultLocale = Locale.getDefault();
        logger.debug("User Locale: {}", defaultLocale);
        String country = defaultLocale.getCountry();
        String language = defaultLocale.getLanguage();

        boolean badCountry = false;
        boolean badLanguage = false;
        if (country != null && country.length() != 0 && country.length() != 2) {
            badCountry = true;
        }
        if (language != null && language.length() != 0 && language.length() != 2) {
            badLanguage = true;
        }

        if (badCountry) {
            logger.warn("Invalid country found: {}", country);
        }
        if (badLanguage) {
            logger.warn("Invalid language found: {}", language);
        }

        if (badCountry && !badLanguage) {
            Locale.setDefault(Locale.of(defaultLocale.getLanguage(), ""));
            logger.warn("Forcing locale to {}", Locale.getDefault());
        } else if (badCountry || badLanguage) {
            Locale.setDefault(Locale.of("en", "US"));
            logger.warn("Forcing local to {}", Locale.getDefault());
        }
    }

    /**
     * Sets what a newly created database is initialised with; an existing database keeps its tables.
     */
    public final void setInitialiser(ConnectionInitialiser initialiser) {
        this.initialiser = initialiser;
    }

    @Override
    @SneakyThrows
    public final Connection openConnection() {
        logger.debug(() -> "Creating connection " + this.dataDir);
        // Checked before connecting, since create=true makes the database folder exist afterwards.
        boolean databaseExists = new File(this.dataDir).exists();
        // create=true creates the database when it is absent; upgrade=true upgrades an existing
        // one to the running Derby version.
        String connectionUri = "jdbc:derby:" + this.dataDir + ";create=true;upgrade=true";
        DbSupport.loadDriver("org.apache.derby.jdbc.EmbeddedDriver");
        logger.debug(() -> "connectionUri: " + connectionUri);
        Connection connection = DriverManager.getConnection(connectionUri);
        // The initialiser gets the connection before it is returned. Anything it throws escapes
        // through @SneakyThrows, and the connection is then not returned to the caller.
        if (!databaseExists && this.initialiser != null) {
            this.initialiser.initialise(connection);
        }
        return connection;
    }

    @Override
    public final void stopDatabase() {
        String connectionUri = "jdbc:derby:" + this.dataDir + ";shutdown=true";
        try {
            // a successful Derby shutdown is reported by an SQLException
            DriverManager.getConnection(connectionUri);
            // Returning normally means the database did not shut down.
            logger.warn(() -> "Failed to shutdown database, location: " + this.dataDir + ", uri: "
                    + connectionUri);
        } catch (SQLException e) {
            // Every SQLException is taken as a successful shutdown; the exception itself is
            // neither inspected nor logged.
            logger.info(() -> "Shutdown database, location: " + this.dataDir + ", uri: "
                    + connectionUri);
        }
    }

    @Override
    protected final String describe() {
        return "DataDir: '" + this.dataDir + "'";
    }

    /**
     * Bytes available to this JVM on the volume holding dataDir. File.getUsableSpace returns 0
     * when the path names no partition, for example a directory that does not exist yet.
     */
    @Override
    public final long getUsableSpace2() {
        return new File(dataDir).getUsableSpace();
    }

    /**
     * Generates a clause for declaring auto increment INTs.
     *
     * @param startValue The integer to start the auto increment from
     * @return An auto incrementing INT primary key data type
     */
    public static String getAutoIncrementIntDataType(final int startValue) {
        // Example: startValue 1000 gives ... GENERATED ALWAYS AS IDENTITY (START WITH 1000,
        // INCREMENT BY 1). GENERATED ALWAYS means inserts cannot supply their own value for this
        // column.
        final String autoIncrement = "INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH " + startValue + ", INCREMENT BY 1)";
        return autoIncrement;
    }
}

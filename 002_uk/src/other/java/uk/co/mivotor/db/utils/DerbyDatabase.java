/*
 * Runs an embedded Derby database in a data directory. AbstractDatabase calls createConnection and
 * shutdownDatabase through its own timed, logged methods, and describe supplies the location text
 * for those logs. configureLocale is a separate static step that resets a default locale with an
 * unusual country or language, and id reports free space in the directory.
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

/**
 * {@link id406866189} implementation which uses org.apache.derby.
 */

public class DerbyDatabase extends AbstractDatabase {

    private static final Logger LOGGER = LogManager.getLogger(DerbyDatabase.class);

    private final String dataDir;

    /**
     * Constructs a new {@link DerbyDatabase} whose location is determined by the supplied {@code dataDir}.
     */
    public DerbyDatabase(final String dataDir) {
        // Passes the same text describe returns, for the creation log in the base constructor.
        super("DataDir: '" + dataDir + "'");
        this.dataDir = dataDir;
    }

    public static void configureLocale() {

        final Locale userLocale = Locale.getDefault();

        LOGGER.info("User Locale: {}", userLocale);

        final String userCountry = userLocale.getCountry();
        final String userLanguage = userLocale.getLanguage();

        final boolean isCountryValid = userCountry == null || userCountry.isEmpty() || userCountry.length() == 2;
        final boolean isLanguageValid = userLanguage == null || userLanguage.isEmpty() || userLanguage.length() == 2;

        if (!isCountryValid) {
            LOGGER.warn("Invalid country found: {}", userCountry);
        }
        if (!isLanguageValid) {
            LOGGER.warn("Invalid language found: {}", userLanguage);
        }
        // Examples: es_419 has a three-character country and a valid language, so the locale
        // becomes plain es; a three-character language such as fil falls to en_US whatever its
        // country.
        if (!isCountryValid && isLanguageValid) {
            Locale.setDefault(Locale.of(userLocale.getLanguage(), ""));
            LOGGER.warn("Forcing locale to {}", Locale.getDefault());
        } else if (!isCountryValid || !isLanguageValid) {
            Locale.setDefault(Locale.of("en", "US"));
            LOGGER.warn("Forcing local to {}", Locale.getDefault());
        }
    }

    /**
     * SneakyThrows lets the SQLException escape although the signature declares none, so the catch
     * in AbstractDatabase still sees it.
     */
    @Override
    @SneakyThrows
    public final Connection createConnection() {
        LOGGER.debug(() -> "Creating connection " + dataDir);
        // create=true makes Derby create the database when the directory holds none, and
        // upgrade=true lets it upgrade an older on-disk format.
        String connectionUri = "jdbc:derby:" + dataDir + ";create=true;upgrade=true";
        DbHelper.loadDriver("org.apache.derby.jdbc.EmbeddedDriver");
        LOGGER.debug(() -> "connectionUri: " + connectionUri);
        return DriverManager.getConnection(connectionUri);
    }

    @Override
    public final void shutdownDatabase() {
        final String connectionUri = "jdbc:derby:" + dataDir + ";shutdown=true";
        try {
            // a successful Derby shutdown is signalled by an SQLException
            DriverManager.getConnection(connectionUri);
            LOGGER.warn(() -> "Failed to shutdown database, location: " + dataDir + ", uri: "
                + connectionUri);
        } catch (SQLException ex) {
            // Every SQLException here is logged as a successful shutdown.
            LOGGER.info(()->"Shutdown database, location: " + dataDir + ", uri: "
                + connectionUri);
        }
    }

    @Override
    protected final String describe() {
        return "DataDir: '" + dataDir + "'";
    }

    @Override
    public final long id() {
        // File.getUsableSpace gives 0 when the path names no partition.
        return new File(dataDir).getUsableSpace();
    }
}

/*
 * Opens a Derby database stored on disk at the path held in id. Initialisation runs the
 * DBInitialiser only when that path does not exist yet, and the connection URL then creates the
 * database. Shutdown uses Derby's convention that a successful shutdown is reported as an
 * SQLException. Also provides a static locale helper and a DDL fragment for auto-increment keys.
 */
package uk.co.mivotor.db.utils;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public class DerbyDatabase extends AbstractDerbyDatabase {

    private static final Logger logger = LogManager.getLogger(DerbyDatabase.class);

    /**
     * The database directory path, used in every URL; it is separate from the superclass's
     * connection label.
     */
    private final String id;

    public DerbyDatabase(final String id) {
        super("DataDir: '" + id + "'");
        this.id = id;
    }

    public static void fixLocale() {
        final Locale locale = Locale.getDefault();
        final String country = locale.getCountry();

        // A country code that is neither empty nor two letters, such as the numeric region in
        // es-419, is dropped, leaving just es.
        if (country != null && !country.isEmpty() && country.length() != 2) {
            // Drop country codes that are not two letters long
            Locale.setDefault(new Locale(locale.getLanguage(), ""));
        }
    }

    @Override
    public void initialise(DBInitialiser dbInitialiser) throws SQLException {
        // An existing directory is assumed to already hold the tables, so it is left as it is.
        if (!SFFileUtils.fileExists(id)) {
            try (final Connection connection = createConnection("Initialisation")) {
                dbInitialiser.initialise(connection);
            }
        }
    }

    @Override
    public Connection doCreateConnection() throws SQLException {
        logger.debug(() -> "Creating connection " + id);
        // create=true makes a missing database and upgrade=true upgrades an older on-disk format
        // when it opens.
        final String connectionUri = "jdbc:derby:" + id + ";create=true;upgrade=true";

        JdbcDriverLoader.load("org.apache.derby.jdbc.EmbeddedDriver");
        logger.debug(() -> "connectionUri: " + connectionUri);
        return DriverManager.getConnection(connectionUri);
    }

    @Override
    public void doShutdown() {
        final String connectionUri = "jdbc:derby:" + id + ";shutdown=true";
        try {
            // Derby signals a successful shutdown by throwing, so reaching the next line means it
            // did not shut down.
            DriverManager.getConnection(connectionUri);
            logger.warn(() -> "Failed to shutdown database, location: " + id + ", uri: " + connectionUri);
        } catch (SQLException ignore) {
            logger.info(() -> "Shutdown database, location: " + id + ", uri: " + connectionUri);
        }
    }

    @Override
    protected String getContext() {
        return "DataDir: '" + id + "'";
    }

    @Override
    public long getUseableSpace() {
        // Free space on the volume holding the path; File returns 0 if the path does not exist.
        return new File(id).getUsableSpace();
    }

    /**
     * Generates a clause for declaring auto increment INTs.
     *
     * @param startValue The integer to start the auto increment from
     * @return An auto incrementing INT primary key data type
     */
    public static String getAutoIncrementIntDataType(final int startValue) {
        // For startValue 1 this gives identity values 1, 2, 3 and so on.
        final String autoIncrement = "INTEGER NOT NULL PRIMARY KEY GENERATED ALWAYS AS IDENTITY (START WITH " + startValue + ", INCREMENT BY 1)";
        return autoIncrement;
    }
}

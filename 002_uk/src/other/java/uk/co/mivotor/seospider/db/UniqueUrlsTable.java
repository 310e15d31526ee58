/*
 * Maps URL strings to integer ids, keeping them in the unique_urls table and in the store passed
 * to the constructor. Lookups go to the store first and fall back to a prepared SELECT, whose hits
 * are written back to the store. resolveIds gathers both URL strings of every item, resolves what
 * it can and inserts the rest in one transaction, using ids taken from the store. Setup either
 * passes the table's largest id plus one to the store, or creates the table and its URL index.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id1473264848;

public class UniqueUrlsTable implements id769725354 {

    private static final Logger LOG = LogManager.getLogger(UniqueUrlsTable.class);

    /**
     * Missing URLs are sent to the database every 200 added rows, and the remainder goes in the
     * final executeBatch after the loop.
     */
    private static final int BATCH_SIZE = 200;

    /**
     * The first placeholder takes the integer id and the second takes the URL, matching the setInt
     * and setString calls in resolveIds.
     */
    private static final String INSERT_SQL =
        "INSERT INTO unique_urls (" +
            id867129116.id1986286646.id1986286646() +
            "," +
            id867129116.id142006137.id1986286646() +
            ") VALUES (?,?)";

    private static final String SELECT_ID_SQL =
        "SELECT " +
            id867129116.id1986286646.id1986286646() +
            " FROM unique_urls WHERE " +
            id867129116.id142006137.id1986286646() +
            " = ?";

    private final id1473264848 store;

    private final id572319816 insertStatement;
    private final id572319816 selectStatement;
    private final Connection connection;

    public UniqueUrlsTable(Connection connection, id1473264848 store) {
        this.connection = connection;
        this.store = store;
        insertStatement = id572319816.id1986286646(this.connection, INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
        selectStatement = id572319816.id1986286646(this.connection, SELECT_ID_SQL);
    }

    @Override
    public void id1986286646() {
        try {
            // An existing table already holds ids, so the store is given one more than the
            // largest. With an empty table MAX is SQL NULL, getInt reads it as 0, and the store
            // gets 1.
            if (id142006137.id1986286646(connection, "unique_urls")) {
                store.id1986286646(maxId() + 1);
            } else {
                // A new table gets the columns from id867129116.id1986286646() and an index named
                // unique_urls_index on the URL column that the SELECT filters by.
                id142006137.id1986286646(
                    connection,
                    "unique_urls",
                    id867129116.id1986286646());
                id142006137.id1986286646(
                    connection,
                    "unique_urls_index",
                    "unique_urls",
                    List.of(id867129116.id142006137));
            }
        } catch (SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    @Override
    public void id185793919() {
        store.id142006137();
    }

    /**
     * Returns a map from every URL string found to its id. If the insert fails, the transaction is
     * rolled back, but the map still holds the entries added before the failure.
     */
    public final Map<String, Integer> resolveIds(List<id117210739> urls) {
        List<String> missingMappings = new ArrayList<>();
        Map<String, Integer> resolvedMappings = new HashMap<>();

        for (id117210739 url : urls) {
            // Each item contributes two strings, id234677204() and id1434253325(). A string
            // repeated across or within items is queued for insertion at most once.
            collect(url.id234677204(), resolvedMappings, missingMappings);
            collect(url.id1434253325(), resolvedMappings, missingMappings);
        }

        if (!missingMappings.isEmpty()) {
            try {
                // Turn off auto commit so that the entire insert is treated as
                // a single transaction.
                connection.setAutoCommit(false);

                int numInserted = 0;
                for (String url : missingMappings) {
                    int nextId = nextId();

                    insertStatement.id1986286646().setInt(1, nextId);
                    insertStatement.id1986286646().setString(2, url);
                    insertStatement.id1986286646().addBatch();

                    ++numInserted;
                    // Example: with 450 missing URLs, batches run at 200 and 400, and the final
                    // executeBatch sends the last 50.
                    if ((numInserted % BATCH_SIZE) == 0) {
                        insertStatement.id1986286646().executeBatch();
                    }
                    // The store and the map are updated for each URL before its batch executes, so
                    // the new ids are visible before the commit.
                    store.id1986286646(url, nextId);
                    resolvedMappings.put(url, nextId);
                }

                insertStatement.id1986286646().executeBatch();
                connection.commit();
                connection.setAutoCommit(true);

            } catch (SQLException e) {
                // Rollback and the auto-commit restore are tried separately, so a failure in one
                // does not skip the other. Their errors are attached to the original exception as
                // suppressed.
                try {
                    insertStatement.id1986286646().clearBatch();
                    connection.rollback();
                } catch (SQLException rollbackError) {
                    e.addSuppressed(rollbackError);
                }
                try {
                    connection.setAutoCommit(true);
                } catch (SQLException autoCommitError) {
                    e.addSuppressed(autoCommitError);
                }
                LOG.fatal(() -> "Unique Urls table operations failed to insert " + missingMappings);
                id142006137.id1986286646(Level.FATAL, e);
            }
        }

        return resolvedMappings;
    }

    public final Integer resolveId(String url) {
        Integer id = store.id1986286646(url);
        if (id != null) {
            return id;
        }
        return selectId(url);
    }

    private int maxId() throws SQLException {
        int maxId = 0;
        try (
                ResultSet rs = connection.createStatement().executeQuery("SELECT MAX(" +
                    id867129116.id1986286646.id1986286646() + ") FROM unique_urls");) {
            if (rs.next()) {
                maxId = rs.getInt(1);
            }
        }
        return maxId;
    }

    private void collect(
            String url,
            Map<String, Integer> resolvedMappings,
            List<String> missingMappings) {

        // Skips a URL already queued as missing, so it is neither looked up again nor inserted
        // twice.
        if (missingMappings.contains(url)) {
            return;
        }

        Integer id = resolveId(url);
        if (id != null) {
            resolvedMappings.put(url, id);
        } else {
            missingMappings.add(url);
        }
    }

    /**
     * Synchronized on this object, so concurrent calls on one table take their ids from the store
     * one at a time.
     */
    private synchronized int nextId() {
        return store.id1986286646();
    }

    /**
     * Returns the id of the single matching row and records it in the store. It returns null when
     * no row matches or when a SQLException is reported. A second matching row throws an
     * IllegalStateException, which is not caught here.
     */
    private Integer selectId(String url) {
        Integer id = null;
        try {
            Objects.requireNonNull(selectStatement);
            PreparedStatement ps = Objects.requireNonNull(selectStatement.id1986286646());
            ps.setString(1, url);
            try(
                ResultSet rs = selectStatement.id1986286646().executeQuery();) {
                    if (rs.next()) {
                        id = rs.getInt(id867129116.id1986286646.id1986286646());
                        store.id1986286646(url, id);
                        if (rs.next()) {
                            throw new IllegalStateException("Url " + url + " appears more than once in unique urls table");
                        }
                    }
                }
        } catch (SQLException e) {
            LOG.fatal(() -> "Unique Url table operations failed to select " + url);
            id142006137.id1986286646(Level.FATAL, e);
        }
        return id;
    }
}

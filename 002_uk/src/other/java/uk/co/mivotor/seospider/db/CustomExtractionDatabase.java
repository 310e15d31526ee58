/*
 * Stores the values an extractor function pulls from each page in one SQL table, and later reads
 * them back or deletes them by the page key. The constructor builds three SQL statements on the
 * shared connection, each wrapped in LazyStatement and fetched with get() at each use. insert
 * writes each extracted value as its own batched row in one transaction. select groups the rows
 * back into lists keyed by column id, and delete removes a key's rows. SQLExceptions go to
 * id142006137.id1986286646 with Level.FATAL instead of propagating, so callers see no failure.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.id142006137;
import uk.co.mivotor.seospider.data.id1226632114;
import uk.co.mivotor.seospider.data.id1575318163;

/**
 * One table per extraction setup, with rows of URL, column id and value.
 */
public class CustomExtractionDatabase implements id769725354 {
    private static final Logger LOG = LogManager.getLogger(CustomExtractionDatabase.class);
    /**
     * Concatenated straight into the SELECT and DELETE text rather than bound as a parameter, so
     * it has to be a valid table identifier.
     */
    private final String tableName;
    /**
     * Maps a page to column id to values; an empty map means the page has nothing to store.
     */
    private final Function<id1226632114, Map<Integer, List<String>>> extractor;
    private final Connection connection;
    /**
     * One value is one row, so a single page can add many rows.
     */
    private LazyStatement insertStatement;

    /**
     * Delete and select use the same WHERE clause with a single string parameter, the page key.
     */
    private LazyStatement deleteStatement;
    private LazyStatement selectStatement;

    /**
     * Only builds the statements from the table name and does no table check, so createTable is a
     * separate call.
     */
    public CustomExtractionDatabase(final String tableName,
            final Connection connection,
            final Function<id1226632114, Map<Integer, List<String>>> extractor) {
        this.tableName = tableName;
        this.extractor = extractor;
        this.connection = connection;
        insertStatement = LazyStatement.of(this.connection,
                id142006137.id1986286646(tableName, id1500234459.id1986286646()));
        selectStatement = LazyStatement.of(this.connection,
                "SELECT * FROM " + tableName + " WHERE " + id1500234459.id1986286646.id1986286646()
                        + " = ?");
        deleteStatement = LazyStatement.of(this.connection,
                "DELETE FROM " + tableName + " WHERE " + id1500234459.id1986286646.id1986286646()
                        + " = ?");
    }

    /**
     * Creates the table and then an index named tableName plus "_url_index"; if the table creation
     * throws, the index is not attempted.
     */
    @Override
    public void createTable() {
        // Skips creation, including the index, when the table already exists.
        if (id142006137.id1986286646(connection, tableName)) {
            return;
        }

        try {
            id142006137
                    .id1986286646(connection, tableName, id1500234459.id1986286646());
            id142006137.id1986286646(connection, tableName + "_url_index", tableName,
                    Arrays.asList(id1500234459.id1986286646));
        } catch (final SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Does nothing, so the connection passed in stays open here.
     */
    @Override
    public void close() {
    }

    /**
     * For example, {3:["a","b"], 7:["c"]} gives three rows, each holding the page's id945878610
     * value, the column id and one value.
     */
    public final void insert(final id1226632114 page) {
        final Map<Integer, List<String>> extracted;
        // Pages with nothing extracted write nothing and do not touch autocommit.
        if ((extracted = extractor.apply(page)).entrySet().isEmpty()) {
            return;
        }
        try {
            // The whole batch commits as one unit; on an SQLException it is rolled back and autocommit restored.
            connection.setAutoCommit(false);
            for (final Map.Entry<Integer, List<String>> columnIdToValues : extracted.entrySet()) {
                for (final String value : columnIdToValues.getValue()) {
                    // Every parameter is set again for each value before addBatch.
                    id1500234459.id1986286646.id185793919().set(insertStatement.get(), 1,
                            page.id945878610());
                    id1500234459.id142006137.id185793919()
                            .set(insertStatement.get(), 2, columnIdToValues.getKey());
                    id1500234459.id185793919.id185793919().set(insertStatement.get(), 3, value);
                    insertStatement.get().addBatch();
                }
            }
            insertStatement.get().executeBatch();
            connection.commit();
            connection.setAutoCommit(true);
        } catch (final SQLException e) {
            // The page is logged first, then any rollback error is reported, and the original
            // exception is still reported after that.
            LOG.fatal("Custom extraction table operations failed to insert " + page);
            try {
                connection.rollback();
                connection.setAutoCommit(true);
            } catch (final SQLException rollbackException) {
                id142006137.id1986286646(Level.FATAL, rollbackException);
            }
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Removes every row for the record's key across all column ids, using the connection's current
     * autocommit setting rather than an explicit transaction.
     */
    public final void delete(final id1575318163 record) {
        try {
            deleteStatement.get().setString(1, record.id945878610());
            deleteStatement.get().executeUpdate();
        } catch (final SQLException e) {
            id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Rows (2,"x"), (2," ") and (5,"y") for one URL give {2:["x"], 5:["y"]}, with each list kept
     * in result-set order.
     */
    public final Map<Integer, List<String>> select(final String url) {
        final Map<Integer, List<String>> selectedItems = new HashMap<>();
        try {
            selectStatement.get().setString(1, url);
            connection.setAutoCommit(false);
            try (ResultSet r = selectStatement.get().executeQuery()) {
                while (r.next()) {
                    final int columnId = r.getInt(id1500234459.id142006137.id1986286646());
                    final String data = r.getString(id1500234459.id185793919.id1986286646());
                    // Blank values are skipped on read, so a column holding only blanks is absent
                    // from the map.
                    if (!data.isBlank()) {
                        selectedItems
                                .computeIfAbsent(columnId, k -> new ArrayList<>())
                                .add(data);
                    }
                }
            }
            connection.setAutoCommit(true);
        } catch (final SQLException e) {
            // Values collected before the exception are still returned, or null if there were
            // none.
            id142006137.id1986286646(Level.FATAL, e);
        }

        // Returns null rather than an empty map when nothing was found.
        return selectedItems.isEmpty() ? null : selectedItems;
    }
}

/*
 * Stores language error counts for each segment in the language_error_counts table and reads them
 * back. recordErrorCounts groups a link's stored errors by the URL each error reports. It then
 * upserts one row per group in a single batched transaction. loadErrorCounts reads one row by
 * segment and id, and deleteOtherSegments prunes the table. The other calls rely on createTable to
 * set up the table and its indexes first.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;
import uk.co.mivotor.seospider.tables.LanguageErrorColumns2;

public final class LanguageErrorCountsTableOperations implements FilterTable {
    private static final String upsertSql;
    private static final String selectSql;
    private static final String deleteSql;
    /**
     * An upsert batch is sent each time this many entries are queued, and a final send covers
     * whatever remains.
     */
    private static final int BATCH_SIZE = 200;
    private final Connection connection;
    private final LazyStatement selectStatement;
    private final LazyStatement upsertStatement;
    private final LazyStatement deleteStatement;

    public LanguageErrorCountsTableOperations(Connection connection) {
        this.connection = connection;
        this.selectStatement = LazyStatement.of(this.connection, selectSql);
        this.upsertStatement = LazyStatement.of(this.connection, upsertSql);
        this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
    }

    @Override
    public final void createTable() {
        // Returns early when the table already exists, so repeated calls leave its data and
        // indexes as they are.
        if (DbTableUtils.tableExists(connection, "language_error_counts")) return;
        try {
            DbTableUtils.createTable(connection, "language_error_counts", LanguageErrorColumns2.getColumns());
            DbTableUtils.createIndex(connection, "language_error_countskey_index", "language_error_counts", Arrays.asList(LanguageErrorColumns2.ID_KEY));
            DbTableUtils.createIndex(connection, "language_error_countssegment_index", "language_error_counts", Arrays.asList(LanguageErrorColumns2.SEGMENT));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final void dropTable() {
        DbTableUtils.truncateTable(connection, "language_error_counts");
    }

    @Override
    public final void close() {
    }

    public final void deleteOtherSegments() {
        try {
            deleteStatement.get().executeUpdate();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final LanguageErrorOverviewCounts loadErrorCounts(int segment, String id) {
        // Fills and returns the shared LanguageErrorOverviewCounts.INSTANCE rather than a new
        // object. When no row matches, or a SQLException is handled, the instance comes back
        // holding whatever values it already had.
        LanguageErrorOverviewCounts errorOverviewCounts = LanguageErrorOverviewCounts.INSTANCE;
        try {
            selectStatement.get().setInt(1, segment);
            selectStatement.get().setString(2, id);
            try (final ResultSet resultSet = selectStatement.get().executeQuery()) {
                if (resultSet.next()) {
                    int errorCount = resultSet.getInt(LanguageErrorColumns2.ERROR_COUNT.getName());
                    int urlsAffected = resultSet.getInt(LanguageErrorColumns2.URLS_AFFECTED.getName());
                    String encodedUrl = resultSet.getString(LanguageErrorColumns2.SAMPLE_URL.getName());
                    errorOverviewCounts.setErrorCount(errorCount);
                    errorOverviewCounts.setUrlsAffected(urlsAffected);
                    errorOverviewCounts.setSampleEncodedUrl(encodedUrl);
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return errorOverviewCounts;
    }

    public final void recordErrorCounts(int segment, AbstractLink data, int errorCount) {
        final List<LanguageError> errors = LanguageErrorStore.load(data).getErrors();
        // Keys are the link URL each error reports, kept in first-seen order. Each value holds the
        // summed counts and the first error seen for that key.
        final Map<String, ErrorCountEntry> countsByRule = new LinkedHashMap<>();
        errors.forEach(error -> {
            final String linkUrl = error.getLinkUrl(data);
            // This check must come before computeIfAbsent, because after that call the key is
            // always present.
            final boolean firstOccurrence = !countsByRule.containsKey(linkUrl);
            ErrorCountEntry existingCounts = countsByRule.computeIfAbsent(linkUrl, key -> new ErrorCountEntry());
            // Every error adds the whole errorCount argument. For example, with errorCount 2,
            // three errors where two report URL A and one reports URL B give A an error count of 4
            // and B an error count of 2.
            existingCounts.counts.setErrorCount(existingCounts.counts.getErrorCount() + errorCount);
            if (firstOccurrence) {
                // Only the first error for a key adds to urls affected and sets the sample URL to
                // this link's URL. In the example above, both A and B end with 2 urls affected.
                existingCounts.counts.setUrlsAffected(existingCounts.counts.getUrlsAffected() + errorCount);
                existingCounts.counts.setSampleEncodedUrl(data.getUrl());
                existingCounts.error = error;
            }
        });
        try {
            // Turning off auto-commit makes all batches for this link one transaction, committed
            // together below.
            connection.setAutoCommit(false);
            int count = 0;
            final PreparedStatement statement = upsertStatement.get();
            for (Map.Entry<String, ErrorCountEntry> countsForRule : countsByRule.entrySet()) {
                final String rule = countsForRule.getKey();
                final ErrorCountEntry counts = countsForRule.getValue();
                int i = 1;
                // the MERGE statement takes the same five values for the match and for the insert
                for (int pass = 0; pass < 2; pass++) {
                    statement.setInt(i++, segment);
                    statement.setString(i++, rule);
                    statement.setInt(i++, counts.counts.getErrorCount());
                    statement.setInt(i++, counts.counts.getUrlsAffected());
                    statement.setString(i++, counts.counts.getSampleEncodedUrl());
                }
                statement.addBatch();
                ++count;
                // For example, 450 groups send batches after the 200th and 400th entries, and the
                // final executeBatch sends the last 50.
                if (count % BATCH_SIZE == 0) {
                    statement.executeBatch();
                }
            }
            statement.executeBatch();
            connection.commit();
            // Restores auto-commit after the commit, so later statements on the shared connection
            // commit on their own.
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    static {
        // The static initialiser runs when the class is initialised, so these SQL strings are set
        // before any constructor hands them to LazyStatement.
        selectSql = MessageFormat.format("SELECT * FROM {0} WHERE {1}=? AND {2}=?",
                "language_error_counts", LanguageErrorColumns2.SEGMENT.getName(), LanguageErrorColumns2.ID_KEY.getName());
        // On a match, the error count and urls affected are added to the stored values and the
        // sample URL is replaced. Otherwise a new row is inserted with the same five values.
        upsertSql = MessageFormat.format("MERGE INTO {0} c USING SYSIBM.SYSDUMMY1 on c.{1}=? AND c.{2}=?" +
                        "WHEN MATCHED THEN UPDATE SET c.{3}=c.{3} +?,c.{4}=c.{4} +?,c.{5}=? " +
                        "WHEN NOT MATCHED THEN INSERT ({1}, {2}, {3}, {4}, {5}) VALUES (?,?,?,?,?)",
                "language_error_counts", LanguageErrorColumns2.SEGMENT.getName(), LanguageErrorColumns2.ID_KEY.getName(),
                LanguageErrorColumns2.ERROR_COUNT.getName(), LanguageErrorColumns2.URLS_AFFECTED.getName(),
                LanguageErrorColumns2.SAMPLE_URL.getName());
        // MessageFormat inserts the literal 1, so this statement deletes every row whose segment
        // is not 1.
        deleteSql = MessageFormat.format("DELETE FROM {0} WHERE {1} <> {2}", "language_error_counts",
                LanguageErrorColumns2.SEGMENT.getName(), 1);
    }
}

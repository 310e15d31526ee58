/*
 * Keeps tallies of language errors in the language_error_counts table, one row per segment and
 * error key. saveErrors groups a link's stored errors by key in memory, then upserts them in
 * batches inside one transaction, adding to any counts already stored. getErrorCount reads one
 * tallied row back. create must run first so that the table and its (id_key, segment) primary key
 * exist, because the upsert's conflict clause depends on that key. flush clears every segment
 * other than 1.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.languagetool.LanguageError;
import uk.co.mivotor.seospider.languagetool.LanguageErrorStore;
import uk.co.mivotor.seospider.storage.LanguageErrorOverviewCounts;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public final class LanguageErrorCountsTable implements Table {
    /**
     * Queued upserts are sent to the database each time this many rows have been added to the
     * batch.
     */
    private static final int BATCH_SIZE = 200;

    /**
     * Looks up a single row by segment and key; parameter 1 is the segment and parameter 2 is the
     * key.
     */
    private static final String selectSql = SqlBuilder.create()
            .selectAll()
            .from("language_error_counts")
            .where(LanguageErrorColumns2.SEGMENT.getName() + " = ?",
                   LanguageErrorColumns2.ID_KEY.getName() + " = ?")
            .build();

    /**
     * On a (segment, id_key) conflict, error_count and urls_affected are summed with the incoming
     * values and sample_url is overwritten. For example, a stored error_count of 3 plus an
     * incoming 2 becomes 5. The parameters follow the insertInto column order, 1 through 5.
     */
    private static final String upsertSql = SqlBuilder.create()
            .insertInto("language_error_counts", LanguageErrorColumns2.SEGMENT.getName(),
                        LanguageErrorColumns2.ID_KEY.getName(),
                        LanguageErrorColumns2.ERROR_COUNT.getName(),
                        LanguageErrorColumns2.URLS_AFFECTED.getName(),
                        LanguageErrorColumns2.SAMPLE_URL.getName())
            .values(5)
            .onConflictDoUpdate(LanguageErrorColumns2.SEGMENT.getName() + ", " + LanguageErrorColumns2.ID_KEY.getName(),
                                LanguageErrorColumns2.ERROR_COUNT.getName() + " = " + LanguageErrorColumns2.ERROR_COUNT.getName() + " + excluded." + LanguageErrorColumns2.ERROR_COUNT.getName(),
                                LanguageErrorColumns2.URLS_AFFECTED.getName() + " = " + LanguageErrorColumns2.URLS_AFFECTED.getName() + " + excluded." + LanguageErrorColumns2.URLS_AFFECTED.getName(),
                                LanguageErrorColumns2.SAMPLE_URL.getName() + " = excluded." + LanguageErrorColumns2.SAMPLE_URL.getName())
            .build();

    /**
     * Takes no parameters and removes every row outside segment 1.
     */
    private static final String deleteSql = SqlBuilder.create()
            .deleteFrom("language_error_counts")
            .where(LanguageErrorColumns2.SEGMENT.getName() + " <> 1")
            .build();

    private final Connection connection;
    private final StatementCache selectStatement;
    private final StatementCache upsertStatement;
    private final StatementCache deleteStatement;

    public LanguageErrorCountsTable(final Connection connection) {
        this.connection = connection;
        this.selectStatement = StatementCache.create(connection, selectSql);
        this.upsertStatement = StatementCache.create(connection, upsertSql);
        this.deleteStatement = StatementCache.create(connection, deleteSql);
    }

    @Override
    public final void create() {
        // Returns early when the table already exists, so calling create again does no harm.
        if (DbTableUtils.tableExists(connection, "language_error_counts")) {
            return;
        }

        try {
            // The primary key on id_key and segment gives the upsert's ON CONFLICT target the
            // uniqueness it needs.
            DbTableUtils.createTableWithPrimaryKeys(connection, "language_error_counts",
                                       LanguageErrorColumns2.getColumns(),
                                       List.of(LanguageErrorColumns2.ID_KEY.getName(),
                                               LanguageErrorColumns2.SEGMENT.getName()));

        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Empties the table but keeps its definition, so a later create finds the table and skips it.
     */
    public final void dropTable() {
        DbTableUtils.truncateTable(connection, "language_error_counts");
    }

    @Override
    public final void close() {

    }

    /**
     * Runs the parameterless delete, keeping only segment 1.
     */
    public final void flush() {
        try {
            deleteStatement.forCurrentThread().executeUpdate();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final LanguageErrorOverviewCounts getErrorCount(final int segment, String idKey) {
        // Returns a new instance for each call. When no row matches, it keeps its initial values.
        final LanguageErrorOverviewCounts result = new LanguageErrorOverviewCounts();

        try {
            // Both parameters are bound on the statement that forCurrentThread returns, and the
            // query then runs on that same statement.
            selectStatement.forCurrentThread().setInt(1, segment);
            selectStatement.forCurrentThread().setString(2, idKey);
            try (final ResultSet r = selectStatement.forCurrentThread().executeQuery()) {
                // The primary key allows at most one match, so only the first row is read.
                if (r.next()) {
                    final int errorCount = r.getInt(LanguageErrorColumns2.ERROR_COUNT.getName());
                    final int urlsAffected = r.getInt(LanguageErrorColumns2.URLS_AFFECTED.getName());
                    final String sampleUrl = r.getString(LanguageErrorColumns2.SAMPLE_URL.getName());

                    result.setErrorCount(errorCount);
                    result.setUrlsAffected(urlsAffected);
                    result.setSampleEncodedUrl(sampleUrl);
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return result;
    }

    /**
     * Every error loaded for the link adds errorCount to its key's tally. Only the first error
     * seen for a key adds to urls affected and sets the sample URL. For example, with errorCount 3
     * and errors keyed k1, k1, k2, k1's error count rises by 6 and its urls affected by 3, while
     * k2's both rise by 3.
     */
    public final void saveErrors(final int segment, final AbstractLink link, final int errorCount) {
        final List<LanguageError> languageErrors = LanguageErrorStore.load(link).getErrors();
        // LinkedHashMap keeps keys in the order they were first seen, so rows are batched in that
        // order.
        final Map<String, LanguageErrorTally> map = new LinkedHashMap<>();

        languageErrors.forEach(languageError -> {
            final String idKey = languageError.textFragmentUrl(link);

            // The check has to come before computeIfAbsent, because after that call the key is
            // always present.
            final boolean newError = !map.containsKey(idKey);

            LanguageErrorTally errorTally = map.computeIfAbsent(idKey, k -> new LanguageErrorTally());

            errorTally.counts.setErrorCount(errorTally.counts.getErrorCount() + errorCount);

            if (newError) {
                errorTally.counts.setUrlsAffected(errorTally.counts.getUrlsAffected() + errorCount);
                errorTally.counts.setSampleEncodedUrl(link.getUrl());
                errorTally.sampleError = languageError;
            }
        });

        try {
            // Turning off auto-commit groups every batch into one transaction, which the commit
            // below finishes.
            connection.setAutoCommit(false);

            int count = 0;
            final PreparedStatement statement = upsertStatement.forCurrentThread();
            for (Map.Entry<String, LanguageErrorTally> entry : map.entrySet()) {
                final String idKey = entry.getKey();
                final LanguageErrorTally errorTally = entry.getValue();

                statement.setInt(1, segment);
                statement.setString(2, idKey);
                statement.setInt(3, errorTally.counts.getErrorCount());
                statement.setInt(4, errorTally.counts.getUrlsAffected());
                statement.setString(5, errorTally.counts.getSampleEncodedUrl());
                statement.addBatch();
                ++count;

                // Sends a batch at every 200th row. With 450 keys, batches go at 200 and 400, and
                // the last 50 go in the call after the loop.
                if (count % BATCH_SIZE == 0) {
                    statement.executeBatch();
                }
            }
            // Sends the remaining rows. When the map is empty this runs an empty batch before the
            // commit.
            statement.executeBatch();

            connection.commit();
            // Restores auto-commit for other users of the shared connection once this transaction
            // is committed.
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }
}

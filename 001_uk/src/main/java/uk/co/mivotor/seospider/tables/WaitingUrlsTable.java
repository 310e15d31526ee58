/*
 * Keeps the crawl queue of waiting URLs in a database table named waiting_urls, with a shared
 * AtomicInteger mirroring its row count so size and hasPending need no query. SQL text is built
 * once as static strings and prepared per instance through StatementCache objects, each reached
 * with forCurrentThread on every call. create must run before use: it either makes the table and
 * its indexes or seeds the counter from the existing rows. Polling picks the row with the lowest
 * level, taking the earliest inserted first, then deletes it through removeUrl. Removal by a
 * caller's predicate goes through a SQL function registered in the constructor.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.utils.sqlbuilder.SortKey;
import uk.co.mivotor.utils.sqlbuilder.SortOrder;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class WaitingUrlsTable implements Table {

    private static final Logger logger = LogManager.getLogger(WaitingUrlsTable.class);

    /**
     * add binds seven positional parameters to this statement, in the order depth, url, encoded
     * url, root url, crawl count, redirect count, escaped form.
     */
    private static final String insertSql = DbTableUtils.createTableSql("waiting_urls", SiteColumns.columns());

    private static final String rowIdColumn = "rowid";

    /**
     * Sorting by level and then rowid gives breadth-first order with first-in-first-out within a
     * level. For example, rows (level 2, rowid 5) and (level 1, rowid 9) yield the level 1 row
     * first.
     */
    private static final String selectNextSql = SqlBuilder.create()
            .selectAll()
            .from("waiting_urls")
            .orderByTerms(List.of(
                    new SortKey(SiteColumns.level.getName(), SortOrder.ASC),
                    new SortKey(rowIdColumn, SortOrder.ASC)
            ))
            .raw("LIMIT 1")
            .build();

    /**
     * popByUrl reads the rowid from this result so it can delete exactly the row it read.
     */
    private static final String selectByUrlSql = SqlBuilder.create()
            // Row ID will be set to the first column.
            .selectColumns(new String[]{"rowid", "*"})
            .from("waiting_urls")
            .where(new String[]{SiteColumns.keyColumn.getName() + " = ?"})
            .build();

    private static final String deleteByUrlSql = SqlBuilder.create()
            .deleteFrom("waiting_urls")
            .where(new String[]{SiteColumns.keyColumn.getName() + " = ?"})
            .build();

    private static final String deleteByRowIdSql = SqlBuilder.create()
            .deleteFrom("waiting_urls")
            .where(new String[]{rowIdColumn + " = ?"})
            .build();

    /**
     * containsUrl only checks whether a row comes back, so the selected level value is never read.
     */
    private static final String selectByLevelSql = SqlBuilder.create()
            .select(SiteColumns.level.getName())
            .from("waiting_urls")
            .where(new String[]{SiteColumns.keyColumn.getName() + " = ?"})
            .build();

    /**
     * On an empty table MIN yields SQL NULL, which getInt turns into 0, so minLevel returns 0
     * then.
     */
    private static final String minLevelSql = SqlBuilder.create()
            .select("MIN (" + SiteColumns.level.getName() + ")")
            .from("waiting_urls")
            .build();

    /**
     * The level condition means a row's level can only go down. With a stored level of 5, a new
     * depth of 3 updates it; with a stored level of 2, a depth of 3 leaves it unchanged.
     */
    private static final String selectByLevelAboveSql = SqlBuilder.create()
            .update("waiting_urls")
            .set(new String[]{SiteColumns.level.getName() + "=?"})
            .whereAll(new String[]{
                    SiteColumns.keyColumn.getName() + "=?",
                    SiteColumns.level.getName() + ">?"
            })
            .build();

    /**
     * sqlPatternMatch is the function registered in the constructor; it tests each key against
     * whatever predicate removeMatching has set for the current call.
     */
    private static final String selectMatchingPatternSql = SqlBuilder.create()
            .deleteFrom("waiting_urls")
            .where(new String[]{
                    "sqlPatternMatch(" + SiteColumns.keyColumn.getName() + ")"
            })
            .build();

    private final Connection connection;
    private static int nextId = 1000;
    /**
     * Shared row count. It is changed only by this class's add and delete paths and by create, so
     * rows changed by other means aren't reflected in size or hasPending.
     */
    private final AtomicInteger counter;

    private final StatementCache insertStatement;
    private final StatementCache selectNextStatement;
    private final StatementCache selectByUrlStatement;
    private final StatementCache deleteByUrlStatement;
    private final StatementCache deleteByRowIdStatement;
    private final StatementCache containsStatement;
    private final StatementCache minLevelStatement;
    private final StatementCache updateDepthStatement;
    private final StatementCache deleteMatchingStatement;

    public WaitingUrlsTable(Connection connection, AtomicInteger counter) {
        this.connection = connection;
        this.counter = counter;

        try {
            // The function must be registered before deleteMatchingStatement is prepared, because
            // that SQL calls it.
            PatternMatchRegistry.registerFunction(this.connection);
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        this.insertStatement = StatementCache.create(this.connection, insertSql);
        this.selectNextStatement = StatementCache.create(this.connection, selectNextSql);

        this.selectByUrlStatement = StatementCache.create(
                this.connection,
                selectByUrlSql,
                ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY
        );

        this.deleteByUrlStatement = StatementCache.create(this.connection, deleteByUrlSql);
        this.deleteByRowIdStatement = StatementCache.create(this.connection, deleteByRowIdSql);
        this.containsStatement = StatementCache.create(this.connection, selectByLevelSql);
        this.minLevelStatement = StatementCache.create(this.connection, minLevelSql);
        this.updateDepthStatement = StatementCache.create(this.connection, selectByLevelAboveSql);
        this.deleteMatchingStatement = StatementCache.create(this.connection, selectMatchingPatternSql);
    }

    @Override
    public void create() {
        boolean exists;
        try {
            exists = DbTableUtils.tableExists(connection, "waiting_urls");

            // An existing table keeps its rows and indexes; only the counter is brought in line
            // with them.
            if (exists) {
                counter.set(DbTableUtils.countRows(connection.createStatement(), "waiting_urls"));
                return;
            }

            DbTableUtils.createTable(connection, "waiting_urls", SiteColumns.columns());

            // The level index serves the level ordering used for polling and the MIN query; the
            // key index below serves lookups and deletes by URL.
            DbTableUtils.createIndex(
                    connection,
                    "waiting_urls_level_index",
                    "waiting_urls",
                    Collections.singletonList(SiteColumns.level)
            );
            DbTableUtils.createIndex(
                    connection,
                    "waiting_urls_encoded_url_index",
                    "waiting_urls",
                    Arrays.asList(SiteColumns.keyColumn)
            );
            DbTableUtils.createIndex(
                    connection,
                    "waiting_urls_level_host_index",
                    "waiting_urls",
                    Arrays.asList(SiteColumns.level, SiteColumns.host)
            );

        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public void close() {
    }

    public final void add(final QueueUrl queueUrl) {
        try {
            insertStatement.forCurrentThread().setInt(1, queueUrl.getCrawlDepth());
            insertStatement.forCurrentThread().setString(2, queueUrl.getUrl());
            insertStatement.forCurrentThread().setString(3, queueUrl.getEncodedUrl());
            insertStatement.forCurrentThread().setString(4, queueUrl.getRootUrl());
            insertStatement.forCurrentThread().setInt(5, queueUrl.getCrawlCount());
            insertStatement.forCurrentThread().setInt(6, queueUrl.getRedirectCount());
            insertStatement.forCurrentThread().setBoolean(7, queueUrl.isForceEscapedForm());
            insertStatement.forCurrentThread().executeUpdate();
            // The counter is raised only after the insert succeeds, so a failed insert leaves it
            // unchanged.
            counter.incrementAndGet();
        } catch (SQLException e) {
            logger.fatal("Waiting URLs table operations failed to insert " + queueUrl);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Returns the next waiting URL whose host is not in excluded, or null when every remaining row
     * belongs to an excluded host.
     */
    public final QueueUrl pollExcluding(final Set<String> excluded) {
        // An empty set goes to the cached query instead of building a NOT IN clause with no
        // placeholders.
        if (excluded.isEmpty()) return pollNext();

        QueueUrl result = null;
        // The SQL is built and prepared on each call because the placeholder count depends on the
        // set size; three excluded hosts give "?,?,?".
        var placeholders = String.join(",", Collections.nCopies(excluded.size(), "?"));
        String sql = SqlBuilder.create()
                .selectAll()
                .from("waiting_urls")
                .where(new String[]{SiteColumns.host.getName() + " NOT IN (" + placeholders + ")"})
                .orderByTerms(List.of(
                        new SortKey(SiteColumns.level.getName(), SortOrder.ASC),
                        new SortKey(rowIdColumn, SortOrder.ASC)
                ))
                .raw("LIMIT 1")
                .build();
        try (var statement = connection.prepareStatement(sql)) {
            int i = 1;
            // Binding follows the set's iteration order, which is enough because NOT IN ignores
            // the order of its values.
            for (var url : excluded) {
                statement.setString(i++, url);
            }
            try (var rs = statement.executeQuery()) {
                if (rs.next()) {
                    result = fromResultSet(rs);
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        // Deleting by URL removes every row with that key, and removeUrl keeps the counter in
        // step.
        if (result != null) removeUrl(result.getUrl());
        return result;
    }

    /**
     * Precondition: the table must not be empty. An empty result throws AssertionError, which
     * isn't caught here, so callers should check hasPending first.
     */
    private QueueUrl pollNext() {
        QueueUrl result = null;
        try (var rs = selectNextStatement.forCurrentThread().executeQuery()) {
            if (rs.next()) {
                result = fromResultSet(rs);
            } else throw new AssertionError("Empty result set");
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        if (result != null) removeUrl(result.getUrl());
        return result;
    }

    /**
     * Removes at most one row, even when the key appears more than once, and returns null when no
     * row matches.
     */
    public final QueueUrl popByUrl(final String url) {
        QueueUrl result = null;

        try {
            Integer urlId = null;
            selectByUrlStatement.forCurrentThread().setString(1, url);
            try (ResultSet rs = selectByUrlStatement.forCurrentThread().executeQuery()) {
                if (rs.next()) {
                    result = fromResultSet(rs);
                    urlId = rs.getInt(rowIdColumn);
                }
            }
            // urlId stays null when nothing matched, so no delete runs and the counter is left
            // alone.
            if (urlId != null) {
                deleteByRowIdStatement.forCurrentThread().setInt(1, urlId);
                deleteByRowIdStatement.forCurrentThread().executeUpdate();
                counter.decrementAndGet();
            }
        } catch (SQLException e) {
            logger.fatal("popQueueUrl failed for {}", url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return result;
    }

    /**
     * The counter drops by the number of rows deleted, but the result is true only when exactly
     * one was deleted. For example, two duplicate rows give a count of 2, lower the counter by 2
     * and return false.
     */
    public final boolean removeUrl(final String url) {
        int count = 0;
        try {
            deleteByUrlStatement.forCurrentThread().setString(1, url);
            count = deleteByUrlStatement.forCurrentThread().executeUpdate();
            counter.accumulateAndGet(count, (x, y) -> x - y);
        } catch (SQLException e) {
            logger.fatal("remove failed for " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return count == 1;
    }

    /**
     * The predicate is passed to the SQL function through PatternMatchRegistry, so it must be set
     * before the delete runs and cleared after it.
     */
    public final void removeMatching(final Predicate<String> removePredicate) {
        int count;
        try {
            PatternMatchRegistry.setPredicate(removePredicate);
            count = deleteMatchingStatement.forCurrentThread().executeUpdate();
            PatternMatchRegistry.clearPredicate();
            counter.accumulateAndGet(count, (x, y) -> x - y);
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final boolean containsUrl(final String url) {
        boolean result = false;
        try {
            containsStatement.forCurrentThread().setString(1, url);
            try (ResultSet rs = containsStatement.forCurrentThread().executeQuery()) {
                result = rs.next();
            }
        } catch (SQLException e) {
            logger.fatal("contains failed for " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return result;
    }

    public final boolean hasPending() {
        // Reads only the counter, so it depends on create having seeded it for an existing table.
        return this.counter.get() != 0;
    }

    public final int minLevel() {
        int result = 0;
        try (ResultSet rs = minLevelStatement.forCurrentThread().executeQuery()) {
            if (rs.next()) {
                result = rs.getInt(1);
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return result;
    }

    public final boolean updateDepth(final QueueUrl queueUrl) {
        boolean result = false;
        try {
            // The depth is bound twice, once as the new value and once as the threshold in the
            // level comparison.
            updateDepthStatement.forCurrentThread().setInt(1, queueUrl.getCrawlDepth());
            updateDepthStatement.forCurrentThread().setString(2, queueUrl.getUrl());
            updateDepthStatement.forCurrentThread().setInt(3, queueUrl.getCrawlDepth());
            updateDepthStatement.forCurrentThread().execute();
        } catch (SQLException e) {
            logger.error("updateCrawlDepth failed for url " + queueUrl);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return result;
    }

    public final int size() {
        return this.counter.get();
    }

    public final PagedIterator cursor() {
        // Iterates over the rows in pages and maps each one through fromResultSet.
        return new PagedIterator<>(this.connection, "waiting_urls", SiteColumns.columns(), WaitingUrlsTable::fromResultSet);
    }

    /**
     * Reads columns by name rather than position, so it works on both the plain SELECT * rows and
     * the rowid-first rows from selectByUrlSql.
     */
    private static QueueUrl fromResultSet(ResultSet rs) throws SQLException {
        return new QueueUrl(rs.getString(SiteColumns.keyColumn.getName()),
                rs.getString(SiteColumns.rootUrl.getName()),
                rs.getInt(SiteColumns.level.getName()),
                rs.getInt(SiteColumns.crawlCount.getName()),
                rs.getInt(SiteColumns.redirectCount.getName()),
                rs.getBoolean(SiteColumns.escapedForm.getName()));
    }
}

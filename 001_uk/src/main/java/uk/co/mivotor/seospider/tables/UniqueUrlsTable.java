/*
 * Gives each distinct encoded URL an integer id and keeps the mapping in the unique_urls table,
 * with UrlIdCache in front of it. insertUrls resolves both ends of every link through lookupId,
 * which checks the cache and then the table. It then inserts the unknown URLs in batches inside
 * one transaction, taking ids from the cache's counter, and updates the cache only after the
 * commit. create either builds the table and its URL index or, for an existing table, moves the
 * counter past the largest stored id so that later ids continue after the stored ones.
 */
package uk.co.mivotor.seospider.tables;

import static uk.co.mivotor.seospider.tables.UniqueUrlColumns.idColumn;
import static uk.co.mivotor.seospider.tables.UniqueUrlColumns.encodedUrlColumn;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.UrlIdCache;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class UniqueUrlsTable implements Table {

    private static final Logger log = LogManager.getLogger(UniqueUrlsTable.class);
    /**
     * insertUrls sends the pending batch after every 200 added rows.
     */
    private static final int BATCH_SIZE = 200;
    private static final String UNIQUE_URLS_TABLE = "unique_urls";

    /**
     * Two positional parameters: the id first, then the encoded URL.
     */
    private static final String insertSql = SqlBuilder.create()
        .insertInto(UNIQUE_URLS_TABLE, new String[]{idColumn.getName(), encodedUrlColumn.getName()})
        .values(2)
        .build();


    /**
     * Looks up the id of one encoded URL; selectId treats more than one matching row as an error.
     */
    private static final String lookupSql = SqlBuilder.create()
        .select(idColumn.getName())
        .from(UNIQUE_URLS_TABLE)
        .where(new String[]{encodedUrlColumn.getName() + " = ?"})
        .build();

    /**
     * Shared URL-to-id cache that also holds the counter used for new ids.
     */
    private final UrlIdCache urlCache;
    private final StatementCache insertStatement;
    private final StatementCache lookupStatement;
    private final Connection connection;

    //------------------------------------------------------------------------------------------

    public UniqueUrlsTable(Connection connection, UrlIdCache urlCache) {
        this.connection = connection;
        this.urlCache = urlCache;

        this.insertStatement = StatementCache.create(this.connection, insertSql, 1);
        this.lookupStatement = StatementCache.create(this.connection, lookupSql);
    }

    //------------------------------------------------------------------------------------------
    @Override
    public void create() {
        try {
            if (DbTableUtils.tableExists(connection, UNIQUE_URLS_TABLE)) {
                // New ids start one past the largest stored id. For an empty table MAX gives SQL
                // NULL, getInt returns 0, and the counter starts at 1.
                urlCache.setCounter(selectMaxId() + 1);
                return;
            }
            DbTableUtils.createTable(connection, UNIQUE_URLS_TABLE, UniqueUrlColumns.getColumns());
            // The index on the encoded URL column serves lookupSql.
            DbTableUtils.createIndex(connection, "unique_urls_index", UNIQUE_URLS_TABLE,
                List.of(encodedUrlColumn));

        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }
//------------------------------------------------------------------------------------------

    @Override
    public void close() {
        // Closing only clears the cache; the statements and the connection stay open.
        urlCache.clear();
    }
    //------------------------------------------------------------------------------------------

    public final Map<String, Integer> insertUrls(List<Link> links) {
        // Holds URLs found in neither the cache nor the table, each listed once, in the order they
        // were first seen.
        final List<String> urlsToInsert = new ArrayList<>();
        Map<String, Integer> matchedOrInsertedIds = new HashMap<>();

        for (Link link : links) {
            // Source and destination are both resolved, so the map holds ids for both ends of
            // every link.
            resolveUrl(link.getEncodedSource(), matchedOrInsertedIds, urlsToInsert);
            resolveUrl(link.getEncodedDestination(), matchedOrInsertedIds, urlsToInsert);
        }

        if (!urlsToInsert.isEmpty()) {
            try {
                // Auto-commit is turned off so that all new ids from one call are committed as a
                // single transaction.
                connection.setAutoCommit(false);

                int batchSize = 0;
                for (String url : urlsToInsert) {
                    // nextId is synchronized on this table, so concurrent callers sharing it get
                    // distinct ids from the shared counter.
                    Integer id = nextId();
                    insertStatement.forCurrentThread().setInt(1, id);
                    insertStatement.forCurrentThread().setString(2, url);
                    insertStatement.forCurrentThread().addBatch();
                    batchSize++;
                    // With 450 new URLs, batches run at 200 and 400, and the final executeBatch
                    // below sends the last 50.
                    if (batchSize % BATCH_SIZE == 0) {
                        insertStatement.forCurrentThread().executeBatch();
                    }
                    // The local map gets the id before the commit, while the cache gets it only
                    // afterwards.
                    matchedOrInsertedIds.put(url, id);
                }
                insertStatement.forCurrentThread().executeBatch();
                connection.commit();
                // The cache is updated only after the commit, so it never holds ids that were not
                // stored.
                for (String url : urlsToInsert) {
                    urlCache.put(url, matchedOrInsertedIds.get(url));
                }
                // Auto-commit is restored here on success, and after a rollback on failure.
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                log.fatal(() -> "Unique Urls table operations failed to insert " + urlsToInsert);
                // The original exception is handled only after rollbackInsert has run.
                rollbackInsert();
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
        }

        // Maps every link endpoint URL to its id, whether the id was found or newly assigned.
        return matchedOrInsertedIds;
    }

    /**
     * Checks the cache first, then the table, and returns null when the URL is in neither;
     * selectId caches any id it finds.
     */
    public final Integer lookupId(String url) {
        Integer id = urlCache.get(url);
        if (id == null) {
            id = selectId(url);
        }
        return id;
    }

    //------------------------------------------------------------------------------------------

    private int selectMaxId() throws SQLException {
        // Stays 0 if the query returns no row.
        int maxId = 0;
        String sql = SqlBuilder.create()
            .select("MAX(" + idColumn.getName() + ")")
            .from(UNIQUE_URLS_TABLE)
            .build();
        try (ResultSet resultSet = connection.createStatement().executeQuery(sql)) {
            if (resultSet.next()) {
                maxId = resultSet.getInt(1);
            }
        }
        return maxId;
    }

//------------------------------------------------------------------------------------------

    private void resolveUrl(String url, Map<String, Integer> matchedOrInsertedIds, List<String> urlsToInsert) {
        // A URL already queued in this call is not looked up again; contains scans the list, so
        // the cost grows with the number of new URLs. For links A to B and B to C with only A
        // known, the map gets A and the queue becomes [B, C].
        if (urlsToInsert.contains(url)) {
            return;
        }
        Integer id;
        if ((id = lookupId(url)) != null) {
            matchedOrInsertedIds.put(url, id);
        } else {
            urlsToInsert.add(url);
        }
    }

    //------------------------------------------------------------------------------------------

    private synchronized int nextId() {
        // Synchronized on this instance, so only callers that share this table are serialized.
        return urlCache.nextId();
    }

    //------------------------------------------------------------------------------------------

    private void rollbackInsert() {
        // Each step has its own try, so a failed rollback still attempts to restore auto-commit;
        // both kinds of failure are only logged.
        try {
            connection.rollback();
        } catch (SQLException e) {
            log.error("Unique Urls table rollback failed", e);
        }
        try {
            connection.setAutoCommit(true);
        } catch (SQLException e) {
            log.error("Unique Urls table failed to restore auto-commit", e);
        }
    }

    //------------------------------------------------------------------------------------------

    private Integer selectId(String url) {
        Integer id = null;
        try {
            Objects.requireNonNull(Objects.requireNonNull(lookupStatement).forCurrentThread()).setString(1, url);
            try (ResultSet resultSet = lookupStatement.forCurrentThread().executeQuery()) {
                if (resultSet.next()) {
                    id = resultSet.getInt(idColumn.getName());
                    // The first match is cached before the duplicate check, so the id stays cached
                    // even when the exception below is thrown.
                    urlCache.put(url, id);
                    if (resultSet.next()) {
                        // IllegalStateException is not an SQLException, so it passes the catch
                        // below and reaches the caller.
                        throw new IllegalStateException("Url " + url + " appears more than once in unique urls table");
                    }
                }
            }
        } catch (SQLException e) {
            // The lambda builds the message only if fatal logging is enabled.
            log.fatal(() -> "Unique Url table operations failed to select " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return id;
    }

}

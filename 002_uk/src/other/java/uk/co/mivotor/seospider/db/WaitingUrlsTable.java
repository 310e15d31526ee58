/*
 * Holds the crawler's queue of discovered URLs, each with a level, encoded URL, URL, priority, row
 * id and flag, and hands them out lowest level first. A shared AtomicInteger tracks the row count:
 * initialize loads it from an existing table, add increments it and each delete subtracts the rows
 * actually removed, so hasWaitingUrls and size never query the database. Lookups, deletes and
 * depth updates key on the encoded URL. removeMatching deletes through a table function that reads
 * a predicate set just before the statement runs. SQL failures are logged at FATAL and swallowed.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.seospider.data.UrlData;

/**
 * Contains all urls that are discovered which are waiting to be processed by the crawler.
 */
public class WaitingUrlsTable implements DbTable {
    
    private static int batchSize = 1000;

    private static final Logger LOG = LogManager.getLogger(WaitingUrlsTable.class);
    
    private static final String TABLE_NAME = "waiting_urls";

    private static final String INSERT_SQL = DbUtils.insertSql(TABLE_NAME, WaitingUrlsColumns.all());
    /**
     * Orders by level and takes one row, so the shallowest URL comes out first; rows at the same
     * level come in whatever order the database returns.
     */
    private static final String SELECT_NEXT_SQL = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + WaitingUrlsColumns.LEVEL.name() + " FETCH FIRST ROW ONLY";
    private static final String SELECT_BY_URL_SQL = "SELECT * FROM " + TABLE_NAME + " WHERE " + WaitingUrlsColumns.ENCODED_URL.name() + " = ?";
    private static final String DELETE_BY_URL_SQL = "DELETE FROM " + TABLE_NAME + " WHERE " + WaitingUrlsColumns.ENCODED_URL.name() + " = ?";
    private static final String SELECT_CONTAINS_SQL = "SELECT " + WaitingUrlsColumns.LEVEL.name() + " FROM "  + TABLE_NAME + " WHERE " + WaitingUrlsColumns.ENCODED_URL.name() + " = ?";
    /**
     * MIN over an empty table yields SQL NULL, which minLevel reads as 0 through getInt.
     */
    private static final String SELECT_MIN_LEVEL_SQL = "SELECT MIN (" + WaitingUrlsColumns.LEVEL.name() + ") FROM " + TABLE_NAME;
    /**
     * Only ever lowers a level: the row changes when its stored level is greater than the new one.
     * A stored 3 with a new 2 becomes 2, while a new 4 leaves it at 3.
     */
    private static final String UPDATE_DEPTH_SQL = "UPDATE " + TABLE_NAME + " SET " + WaitingUrlsColumns.LEVEL.name() + "=? WHERE " + WaitingUrlsColumns.ENCODED_URL.name() + "=? AND " + WaitingUrlsColumns.LEVEL.name() + ">?"; 
    /**
     * sqlPatternMatch is the function created in initialize through
     * WaitingUrlsDeleteMatchingTableFunction, and it has to exist before this delete can run.
     */
    private static final String DELETE_MATCHING_SQL = "DELETE FROM " + TABLE_NAME + " WHERE sqlPatternMatch(" + WaitingUrlsColumns.ENCODED_URL.name() + ")"; 
    
    private final Connection connection;
    /**
     * The counter is passed in by the caller and matches the table only while every insert and
     * delete goes through this class.
     */
    private final AtomicInteger size;
    
    private CachedStatement insertStatement;
    private CachedStatement selectNextStatement;
    private CachedStatement selectByUrlStatement;
    private CachedStatement deleteStatement;
    private CachedStatement containsStatement;
    private CachedStatement minLevelStatement;
    private CachedStatement updateDepthStatement;
    private CachedStatement deleteMatchingStatement;
    
    public WaitingUrlsTable(final Connection connection, final AtomicInteger size) {
        this.connection = connection;
        this.size = size;
        
        this.insertStatement = CachedStatement.create(this.connection, INSERT_SQL);
        this.selectNextStatement = CachedStatement.create(this.connection, SELECT_NEXT_SQL);
        this.selectByUrlStatement = CachedStatement.create(this.connection, SELECT_BY_URL_SQL, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        this.deleteStatement = CachedStatement.create(this.connection, DELETE_BY_URL_SQL);
        this.containsStatement = CachedStatement.create(this.connection, SELECT_CONTAINS_SQL);
        this.minLevelStatement = CachedStatement.create(this.connection, SELECT_MIN_LEVEL_SQL);
        this.updateDepthStatement = CachedStatement.create(this.connection, UPDATE_DEPTH_SQL);
        this.deleteMatchingStatement = CachedStatement.create(this.connection, DELETE_MATCHING_SQL);
    }

    @Override
    public void initialize() {
        
        try {
            final boolean tableExists;
            // When the table already exists, the counter is reset from its row count and creation
            // is skipped; the function for removeMatching is created only along with a new table.
            if ((tableExists = DbUtils.tableExists(connection, TABLE_NAME))) {
                size.set(DbUtils.countRows(connection.createStatement(), TABLE_NAME));
                return;
            }
            
            try {
                DbUtils.createTable(connection, TABLE_NAME, WaitingUrlsColumns.all());
                // The indexes on level and encoded URL serve the ordering in next and the per-URL
                // lookups, deletes and updates.
                DbUtils.createIndex(connection, "waiting_urls_level_index", TABLE_NAME, Collections.singletonList(WaitingUrlsColumns.LEVEL));
                DbUtils.createIndex(connection, "waiting_urls_encoded_url_index", TABLE_NAME, Arrays.asList(WaitingUrlsColumns.ENCODED_URL));
                WaitingUrlsDeleteMatchingTableFunction.createPatternMatchingTableFunction(connection);
            } catch (SQLException e) {
                DbUtils.logException(Level.FATAL, e);
            }
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }
        
    }

    @Override
    public void close() {
    }

    /**
     * Adds a url to the waiting urls table.
     */
    public final void add(final UrlData urlData) {
        try {
            // Parameter positions follow the column order used to build INSERT_SQL.
            insertStatement.get().setInt(1, urlData.level());
            insertStatement.get().setString(2, urlData.encodedUrl());
            insertStatement.get().setString(3, urlData.url());
            insertStatement.get().setInt(4, urlData.priority());
            insertStatement.get().setInt(5, urlData.rowId());
            insertStatement.get().setBoolean(6, urlData.flag());
            insertStatement.get().executeUpdate();
            
            // The counter rises only after the insert succeeds, so a failed insert leaves it
            // unchanged.
            size.incrementAndGet();
        } catch (SQLException e) {
            LOG.fatal("Waiting URLs table operations failed to insert " + urlData);
            DbUtils.logException(Level.FATAL, e);
        }
    }

    /**
     * Returns the next waiting URL entry, the one with the lowest level (website click depth),
     * and removes it from the table.
     */
    public final UrlData next() {
        UrlData urlData = null;

        try (final ResultSet resultSet = selectNextStatement.get().executeQuery()) {
            if (resultSet.next()) {
                urlData = toUrlData(resultSet);
                
                // The row is deleted through remove, which also lowers the counter, so each entry
                // is handed out once.
                remove(urlData.encodedUrl());
            } else {
                // An empty table throws AssertionError, which the SQLException catch does not
                // handle, so hasWaitingUrls needs to be true before calling next.
                throw new AssertionError("Empty result set");
            }
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }

        return urlData;
    }
    
    /**
     * Removes the url entry from the waiting table
     * 
     * @return boolean true if remove succeeded
     */
    public final boolean remove(final String url) {
        int result = 0;
        
        try {
            deleteStatement.get().setString(1, url);
            result = deleteStatement.get().executeUpdate();

            // Subtracts the deleted count: a size of 10 with one row deleted gives 9, and a miss
            // deletes 0 and leaves the size unchanged.
            size.accumulateAndGet(result, (x, y) -> x - y);
        } catch (SQLException e) {
            LOG.fatal("remove failed for " + url);
            DbUtils.logException(Level.FATAL, e);
        }
        
        // True only when exactly one row was deleted; zero or several deleted rows give false.
        return result == 1;
    }

    /**
     * Removes all urls that match the pattern by evaluating against the URL in each
     * row.
     */
    public final void removeMatching(final Predicate<String> pattern) {
        int updatedRows;

        try {
            // The predicate reaches the table function through a static setter and is cleared
            // after the delete, so it applies only to this one statement.
            WaitingUrlsDeleteMatchingTableFunction.setMatcher(pattern);
            updatedRows = deleteMatchingStatement.get().executeUpdate();
            WaitingUrlsDeleteMatchingTableFunction.clearMatcher();

            // Lowers the counter by the number of rows the pattern delete removed.
            size.accumulateAndGet(updatedRows, (x, y) -> x - y);
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }
    }

    /**
     * Tests if a url is contained within the waiting table.
     */
    public final boolean contains(final String url) {
        boolean contains = false;
        
        try {
            containsStatement.get().setString(1, url);

            try (final ResultSet resultSet = containsStatement.get().executeQuery()) {
                // True when at least one row has the encoded URL.
                contains = resultSet.next();
            }
        } catch (SQLException e) {
            LOG.fatal("contains failed for " + url);
            DbUtils.logException(Level.FATAL, e);
        }
        
        return contains;
    }
    
    /**
     * returns true if waiting urls table is not empty
     */
    public final boolean hasWaitingUrls() {
        // Reads the counter, not the table.
        return size.get() != 0;
    }
    
    /**
     * return the minimum level of all waiting urls
     */
    public final int minLevel() {
        // Stays 0 when the query fails or the table is empty.
        int level = 0;
        
        try (final ResultSet resultSet = minLevelStatement.get().executeQuery()) {
            if(resultSet.next()) {
                level = resultSet.getInt(1);
            }
        } catch (SQLException e) {
            DbUtils.logException(Level.FATAL, e);
        }
        
        return level;
    }
    
    /**
     * Update the given url with a new crawl depth level if its current level is greater.
     * 
     * @return always false
     */
    
    public final boolean updateCrawlDepth(final UrlData urlData) {
        
        try {
            // Parameters 1 and 3 both take the new level: one is the value to set, the other the
            // threshold the stored level must exceed.
            updateDepthStatement.get().setInt(1, urlData.level());
            updateDepthStatement.get().setString(2, urlData.encodedUrl());
            updateDepthStatement.get().setInt(3, urlData.level());
            
            updateDepthStatement.get().execute();
            
        } catch (SQLException e) {
            LOG.error("updateCrawlDepth failed for url " + urlData);
            DbUtils.logException(Level.FATAL, e);
        }
        
        return false;
    }

    /**
     * Returns the size of the table.
     */
    public final int size() {
        return size.get();
    }

    /**
     * @see UrlIterator
     */
    public final UrlIterator iterator() {
        // Builds an iterator over this table's columns that turns each row into UrlData through
        // toUrlData.
        return new UrlIterator<>(connection, TABLE_NAME, WaitingUrlsColumns.all(), this::toUrlData);
    }

    /**
     * Reads columns by name, so the column order of SELECT * does not matter; the UrlData argument
     * order differs from the insert order.
     */
    private UrlData toUrlData(final ResultSet resultSet) throws SQLException {
        return new UrlData(resultSet.getString(WaitingUrlsColumns.ENCODED_URL.name()),
                           resultSet.getString(WaitingUrlsColumns.URL.name()),
                           resultSet.getInt(WaitingUrlsColumns.LEVEL.name()),
                           resultSet.getInt(WaitingUrlsColumns.PRIORITY.name()),
                           resultSet.getInt(WaitingUrlsColumns.ROW_ID.name()),
                           resultSet.getBoolean(WaitingUrlsColumns.FLAG.name()));
    }

}

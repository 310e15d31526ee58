/*
 * Keeps a queue of waiting URLs in the waiting_urls table, where the key column holds the crawl
 * depth and the host column holds the URL used for lookups. A shared AtomicInteger mirrors the row
 * count: createTable seeds it from an existing table, insert adds one, and remove and
 * removeMatching subtract the number of rows deleted, so hasUrls and size answer without querying.
 * poll reads the lowest-depth row through readRow and deletes it by URL, and iterateAll pages
 * through every row with the same readRow mapping. createTable is expected to run first, since
 * only it creates the table, its two indexes and the sqlPatternMatch function that
 * removeMatching's delete calls.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.data.QueueUrl;
import uk.co.mivotor.seospider.tables.PagedIterator;
import uk.co.mivotor.seospider.tables.SiteColumns;

/** Class wrapping the waiting URLs stored in the database. */
public class WaitingUrlsTable implements FilterTable
{
    private static int nextId = 1000;
    private static final Logger logger = LogManager.getLogger(WaitingUrlsTable.class);

    private final Connection connection;
    private final AtomicInteger counter;
    private LazyStatement insertStatement;
    private LazyStatement selectFirstStatement;
    private LazyStatement selectByUrlStatement;
    private LazyStatement deleteByUrlStatement;
    private LazyStatement selectIdStatement;
    private LazyStatement minIdStatement;
    private LazyStatement updateLevelStatement;
    private LazyStatement deleteMatchingStatement;

    private static final String tableDefinitionSql = DbTableUtils.createTableSql("waiting_urls",
            SiteColumns.columns());
    
    /**
     * Ascending order on the depth column plus FETCH FIRST ROW ONLY returns the single row with
     * the smallest depth, which poll consumes.
     */
    private static final String selectFirstSql = "SELECT * FROM waiting_urls ORDER BY "
            + SiteColumns.keyColumn.getName() + " FETCH FIRST ROW ONLY";
    
    private static final String selectByUrlSql = "SELECT * FROM waiting_urls WHERE "
            + SiteColumns.host.getName() + " = ?";
    
    private static final String deleteByUrlSql = "DELETE FROM waiting_urls WHERE "
            + SiteColumns.host.getName() + " = ?";
    
    private static final String selectIdByUrlSql = "SELECT " + SiteColumns.keyColumn.getName()
            + " FROM waiting_urls WHERE " + SiteColumns.host.getName() + " = ?";
    
    private static final String selectMinIdSql = "SELECT MIN ("
            + SiteColumns.keyColumn.getName() + ") FROM waiting_urls";
    
    /**
     * The extra key>? condition means a row is only ever moved to a smaller depth: with a stored
     * depth of 5 and a new depth of 3 the row becomes 3, while a stored depth of 2 is left
     * unchanged.
     */
    private static final String updateLevelSql = "UPDATE waiting_urls SET " + SiteColumns.keyColumn.getName()
            + "=? WHERE " + SiteColumns.host.getName() + "=? AND " + SiteColumns.keyColumn.getName()
            + ">?";
    
    /**
     * sqlPatternMatch is the database function registered in createTable; the delete removes every
     * row for which it accepts the host value.
     */
    private static final String deleteMatchingSql = "DELETE FROM waiting_urls "
            + "WHERE sqlPatternMatch(" + SiteColumns.host.getName() + ")";
    
    /** Creates a new instance of WaitingUrlsTable class. */
    public WaitingUrlsTable(Connection c, AtomicInteger counter)
    {
        this.connection = c;
        this.counter = counter;
        this.insertStatement = LazyStatement.of(connection, tableDefinitionSql);
        this.selectFirstStatement = LazyStatement.of(connection, selectFirstSql);
        // This statement is prepared scroll-insensitive and updatable, unlike the others, which
        // use the default result set type.
        this.selectByUrlStatement = LazyStatement.ofScrollable(connection, selectByUrlSql,
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        this.deleteByUrlStatement = LazyStatement.of(connection, deleteByUrlSql);
        this.selectIdStatement = LazyStatement.of(connection, selectIdByUrlSql);
        this.minIdStatement = LazyStatement.of(connection, selectMinIdSql);
        this.updateLevelStatement = LazyStatement.of(connection, updateLevelSql);
        this.deleteMatchingStatement = LazyStatement.of(connection, deleteMatchingSql);
    }

    /**
     * Creates the waiting URLs table in the database, or loads its row count if it already exists.
     */
    @Override
    public void createTable()
    {
        try
        {
            // When the table already exists its rows are kept and only counted, so the counter
            // matches the persisted queue; indexes and the matching function are not recreated on
            // this path.
            final boolean exists = DbTableUtils.tableExists(connection, "waiting_urls");
    
            if (exists)
            {
                final Statement s = connection.createStatement();
                final int size = DbTableUtils.countRows(s, "waiting_urls");
                counter.set(size);
                return;
            }
    
            try
            {
                DbTableUtils.createTable(connection, "waiting_urls", SiteColumns.columns());
                // The depth index serves the ORDER BY in poll and the MIN in getMinId; the host
                // index serves the lookups, deletes and updates by URL.
                DbTableUtils.createIndex(connection, "waiting_urls_level_index", "waiting_urls",
                        Collections.singletonList(SiteColumns.keyColumn));
                DbTableUtils.createIndex(connection, "waiting_urls_encoded_url_index", "waiting_urls",
                        Arrays.asList(SiteColumns.host));
                WaitingUrlsDeleteMatchingTableFunction.createPatternMatchingTableFunction(connection);
            }
            catch (SQLException e)
            {
                DbTableUtils.handleSqlException(Level.FATAL, e);
            }
        }
        catch (SQLException e)
        {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /** Performs clean-up operations when the object is dismissed. Does nothing for this class. */
    @Override
    public void close()
    {    
    }

    /** Inserts the specified URL in the database. */
    public final void insert(QueueUrl url)
    {
        try
        {
            // Binds the six values in the order depth, root URL, encoded URL, crawl count,
            // redirect count and escaped-form flag.
            insertStatement.get().setInt(1, url.getCrawlDepth());
            insertStatement.get().setString(2, url.getRootUrl());
            insertStatement.get().setString(3, url.getEncodedUrl());
            insertStatement.get().setInt(4, url.getCrawlCount());
            insertStatement.get().setInt(5, url.getRedirectCount());
            insertStatement.get().setBoolean(6, url.isForceEscapedForm());
            insertStatement.get().executeUpdate();

            // The counter is only incremented after executeUpdate returns, so a failed insert
            // leaves the count unchanged.
            counter.incrementAndGet();
        }
        catch (SQLException e)
        {
            logger.fatal("Waiting URLs table operations failed to insert " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /** Removes and returns the URL with the lowest crawl depth in the table. */
    public final QueueUrl poll()
    {
        QueueUrl queueURL = null;

        // Callers need to check hasUrls first, because an empty table raises AssertionError
        // instead of returning null.
        try (final ResultSet resultSet = selectFirstStatement.get().executeQuery())
        {
           if (resultSet.next())
           {
               queueURL = readRow(resultSet);
               // Deleting through remove keeps the counter in step, since remove subtracts the
               // deleted rows.
               remove(queueURL.getUrl());
           }
           else
           {
               throw new AssertionError("Empty result set");
           }

        }
        catch (SQLException e)
        {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return queueURL; 
    }

    /** Removes the specified URL */
    public final boolean remove(String url)
    {
        int count = 0;

        try
        {
            deleteByUrlStatement.get().setString(1, url);
            count = deleteByUrlStatement.get().executeUpdate();
            // Subtracts the rows actually deleted, so a URL that is not present leaves the counter
            // as it was.
            counter.accumulateAndGet(count, (i, j) -> i - j);
        }
        catch (SQLException e)
        {
            logger.fatal("remove failed for " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        // True only when exactly one row was deleted; zero or several matches both give false.
        return count == 1;
    }

    /** Removes all entries with URLs accepted by the specified matcher. */
    public final void removeMatching(Predicate<String> matcher)
    {
        try
        {
            // The matcher is installed just before the delete and cleared just after it, so the
            // sqlPatternMatch call in the statement sees it only for this one execution.
            WaitingUrlsDeleteMatchingTableFunction.setMatcher(matcher);
            int deleted = deleteMatchingStatement.get().executeUpdate();
            WaitingUrlsDeleteMatchingTableFunction.clearMatcher();
            
            // Lowers the counter by the number of rows the delete removed, for example from 10 to
            // 7 when three hosts match.
            counter.accumulateAndGet(deleted, (x, y) -> x - y);
        }
        catch (SQLException e)
        {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /** Checks whether the table contains the specified URL. */
    public final boolean contains(String url)
    {
        boolean found = false;

        try
        {
            selectIdStatement.get().setString(1, url);

            try (final ResultSet result = selectIdStatement.get().executeQuery())
            {
                // Any matching row counts as found; the selected id value is not read.
                found = result.next();
            }
        }
        catch (SQLException e)
        {
            logger.fatal("contains failed for " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return found;
    }

    /** Checks whether the table contains any records. */
    public final boolean hasUrls()
    {
        // Reads the shared counter rather than querying, so the answer is only as accurate as the
        // counter updates in insert, remove and removeMatching.
        return counter.get() != 0;
    }

    /** Gets the lowest crawl depth from the table. */
    public final int getMinId()
    {
        int min = 0;
        
        try (final ResultSet resultSet = minIdStatement.get().executeQuery())
        {
           if (resultSet.next())
           {
               // MIN over an empty table yields SQL NULL, which getInt returns as 0, so an empty
               // table and a true minimum depth of 0 give the same result.
               min = resultSet.getInt(1);
           }
        }
        catch (SQLException e)
        {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return min;
    }

    /** Updates the crawl depth of the specified URL in the database. */
    public final boolean updateCrawlDepth(QueueUrl url)
    {
        try
        {
            // The depth is bound twice, once as the new value and once as the lower bound in
            // key>?, so only rows deeper than the given depth change.
            updateLevelStatement.get().setInt(1, url.getCrawlDepth());
            updateLevelStatement.get().setString(2, url.getUrl());
            updateLevelStatement.get().setInt(3,url.getCrawlDepth());
            updateLevelStatement.get().execute();
        }
        catch (SQLException e)
        {
            logger.error("updateCrawlDepth failed for url " + url);
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return false;
    }

    /** Returns the size of the table. */
    public final int size()
    {
        return counter.get();
    }

    /** Returns an iterator over all rows in this table. */
    public final PagedIterator<QueueUrl> iterateAll()
    {
        // Pages through all rows, mapping each with the same readRow used by poll.
        return new PagedIterator<>(connection, "waiting_urls", SiteColumns.columns(), this::readRow);
    }
    
    /** Reads a row from the provided ResultSet and returns an instance of QueueURL class. */
    private QueueUrl readRow(ResultSet rs) throws SQLException
    {
        final String url = rs.getString(SiteColumns.host.getName());
        final String rootUrl = rs.getString(SiteColumns.rootUrl.getName());
        // The crawl depth comes from the key column, which is also the column that poll orders by.
        final int level = rs.getInt(SiteColumns.keyColumn.getName());
        final int crawlCount = rs.getInt(SiteColumns.crawlCount.getName());
        final int redirectCount = rs.getInt(SiteColumns.redirectCount.getName());
        final boolean forceEscapedForm = rs.getBoolean(SiteColumns.escapedForm.getName());
        return new QueueUrl(url, rootUrl, level, crawlCount, redirectCount, forceEscapedForm);
    }
}

/*
 * Gives each distinct URL an integer id and stores the pairs in a unique_urls table. An IdCounter
 * serves both as the in-memory cache of known ids and as the source of new ids. Lookups check the
 * cache first, then select from the table and cache any hit. saveUrls collects the source and
 * target URLs of a batch of links, resolves the known ones, and inserts the rest in one
 * transaction with freshly issued ids. When the table already exists, createTable must run before
 * any id is issued, because it moves the counter past the highest stored id.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.Column2;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.data.IdCounter;
import uk.co.mivotor.seospider.data.Link;

public class UniqueUrlTable implements FilterTable {

    private static final Logger LOG = LogManager.getLogger(UniqueUrlTable.class);

    /**
     * Pending inserts are sent every 200 rows; a final executeBatch after the loop sends whatever
     * remains.
     */
    private static final int MAX_BATCH_SIZE = 200;

    /**
     * The id value is bound by the caller from nextId, alongside the URL.
     */
    private static final String INSERT_SQL = "INSERT INTO unique_urls ("
            + UniqueUrlColumns.keyColumn.getName() + ","
            + UniqueUrlColumns.urlColumn.getName()
            + ") VALUES (?,?)";

    private static final String SELECT_SQL = "SELECT "
            + UniqueUrlColumns.keyColumn.getName()
            + " FROM unique_urls WHERE "
            + UniqueUrlColumns.urlColumn.getName()
            + " = ?";

    private final IdCounter urlIdCache;
    private final LazyStatement insertStatement;
    private final LazyStatement selectStatement;
    private final Connection connection;

    public UniqueUrlTable(Connection connection, IdCounter urlIdCache)
    {
        this.connection = connection;
        this.urlIdCache = urlIdCache;
        this.insertStatement = LazyStatement.ofGeneratedKeys(this.connection, INSERT_SQL, Statement.RETURN_GENERATED_KEYS);
        this.selectStatement = LazyStatement.of(this.connection, SELECT_SQL);
    }

    @Override
    public void createTable() {
        try
        {
            // An existing table is left as it is and only the counter moves. A max id of 41 sets
            // the counter to 42. An empty table gives MAX as NULL, which getInt reads as 0, so the
            // counter becomes 1.
            if (SqlHelper.tableExists(this.connection, "unique_urls"))
            {
                // continue numbering after the highest id already stored
                urlIdCache.setCounter(selectMaxId() + 1);
            }
            else
            {
                SqlHelper.createTable(this.connection, "unique_urls", UniqueUrlColumns.getColumns());
                List<Column2> indexColumns = List.of(UniqueUrlColumns.urlColumn);
                // The index on the URL column serves lookupId, which selects by URL.
                SqlHelper.createIndex(this.connection, "unique_urls_index", "unique_urls", indexColumns);
            }
        } catch (SQLException ex)
        {
            SqlHelper.handleSqlException(Level.FATAL, ex);
        }
    }

    @Override
    public void close()
    {
        // Only clears the cache; the prepared statements and the connection are left open.
        urlIdCache.clear();
    }

    /**
     * Saves list of links to unique urls table and returns map of url to id for all urls
     * in the list of links.
     *
     * Checks urlIdCache for urlIds before checking the table. Inserts missing urls and adds them to cache
     *
     * @param links list of links to process
     * @return map of url to id
     */
    public final Map<String, Integer> saveUrls(List<Link> links)
    {
        List<String> missingUrls = new ArrayList<>();
        Map<String, Integer> resultMap = new HashMap<>();

        // Source then target for each link. collectUrl skips URLs already in missingUrls, so a
        // missing URL is inserted only once even when many links share it.
        for (Link link : links)
        {
            collectUrl(link.getSource(), resultMap, missingUrls);
            collectUrl(link.getTarget(), resultMap, missingUrls);
        }

        if (!missingUrls.isEmpty())
        {
            try
            {
                // Inserts for one call run in a single transaction; auto-commit is switched back
                // on after the commit, or after a rollback when the inserts fail.
                connection.setAutoCommit(false);

                int size = 0;

                for (String url : missingUrls)
                {
                    // nextId is synchronized on this table instance.
                    Integer id = nextId();

                    insertStatement.get().setInt(1, id);
                    insertStatement.get().setString(2, url);
                    insertStatement.get().addBatch();

                    size++;

                    // With 450 missing URLs the batch is flushed at 200 and 400, and the remaining
                    // 50 go in the executeBatch after the loop.
                    if (size % MAX_BATCH_SIZE == 0)
                    {
                        insertStatement.get().executeBatch();
                    }

                    // Each new URL goes into the cache and the result map as soon as it is
                    // batched.
                    urlIdCache.put(url, id);
                    resultMap.put(url, id);
                }

                insertStatement.get().executeBatch();

                connection.commit();
                connection.setAutoCommit(true);
            }
            catch (SQLException ex)
            {
                // On failure the pending batch is cleared and the transaction rolled back. A
                // rollback failure is attached as a suppressed exception to the original before it
                // is reported, and resultMap is still returned afterwards.
                LOG.fatal(() -> "Unique Urls table operations failed to insert " + missingUrls);
                try
                {
                    insertStatement.get().clearBatch();
                    connection.rollback();
                    connection.setAutoCommit(true);
                }
                catch (SQLException rollbackEx)
                {
                    ex.addSuppressed(rollbackEx);
                }
                SqlHelper.handleSqlException(Level.FATAL, ex);
            }
        }

        return resultMap;
    }

    public final Integer getOrCreateId(String url)
    {
        Integer urlId;

        // A cache hit returns without a query. On a miss, lookupId returns null when the table has
        // no row for the URL, and no id is issued here.
        if ((urlId = urlIdCache.get(url)) != null)
        {
            return urlId;
        }

        return lookupId(url);
    }

    private int selectMaxId() throws SQLException
    {
        int maxId = 0;

        try (ResultSet rs = connection.createStatement()
                .executeQuery("SELECT MAX(" + UniqueUrlColumns.keyColumn.getName() + ") FROM unique_urls")) {
            // MAX always yields one row; the check only guards the read.
            if (rs.next())
            {
                maxId = rs.getInt(1);
            }
        }

        return maxId;
    }

    private void collectUrl(String url, Map<String, Integer> resultMap, List<String> missingUrls)
    {
        // contains on a list scans it, so the cost grows with the number of missing URLs collected
        // so far.
        if (!missingUrls.contains(url))
        {
            Integer id;

            if ((id = getOrCreateId(url)) == null)
            {
                missingUrls.add(url);
            }
            else
            {
                resultMap.put(url, id);
            }
        }
    }

    private synchronized int nextId()
    {
        return urlIdCache.nextId();
    }

    private Integer lookupId(String url)
    {
        Integer id = null;

        try
        {
            selectStatement.get().setString(1, url);

            try (ResultSet rset = selectStatement.get().executeQuery())
            {
                if (rset.next())
                {
                    id = rset.getInt(UniqueUrlColumns.keyColumn.getName());
                    // Ids found in the table are cached, so later calls for the same URL skip the
                    // query.
                    urlIdCache.put(url, id);

                    // A second row for the same URL throws IllegalStateException, which the catch
                    // below does not handle because it takes only SQLException.
                    if (rset.next())
                    {
                        throw new IllegalStateException("Url " + url + " appears more than once in unique urls table");
                    }
                }
            }
        }
        catch (SQLException ex)
        {
            // If handleSqlException returns, the method returns id, which is null unless it was
            // read before the failure.
            LOG.fatal(() -> "Unique Url table operations failed to select " + url);
            SqlHelper.handleSqlException(Level.FATAL, ex);
        }

        return id;
    }

}

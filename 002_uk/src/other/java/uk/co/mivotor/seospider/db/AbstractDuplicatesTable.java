/*
 * Stores duplicate-detection entries as key and URL pairs in one table per DuplicateProcessorType
 * and answers lookups in both directions. The constructor formats the table name into each SQL
 * template and builds five reusable statement wrappers over the shared connection. id1986286646()
 * creates the table and its two indexes. insertEntry, deleteEntry and the three lookups then bind
 * parameters into those wrappers and run them. Each SQL failure is passed to the same helper with
 * Level.FATAL, and if that helper returns, a lookup returns whatever it had collected, often an
 * empty collection.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.util.MultiMap;

import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public abstract class AbstractDuplicatesTable
    implements id769725354
{
    /**
     * Finds URLs stored under one key; FETCH FIRST 2 ROWS ONLY caps the result at two rows, so a
     * caller can tell one URL from several but not how many there are.
     */
    private static final String SELECT_ENCODED_URL_SQL =
            "SELECT "+ id1575041401.id142006137.id1986286646()
            + " FROM {0} WHERE "+ id1575041401.id1986286646.id1986286646()
            + " = ? FETCH FIRST 2 ROWS ONLY";

    /**
     * Reverse lookup: every key recorded for a URL, with no row limit.
     */
    private static final String SELECT_KEYS_SQL =
            "SELECT "+ id1575041401.id1986286646.id1986286646()
            + " FROM {0} WHERE "+ id1575041401.id142006137.id1986286646() + " = ?";

    /**
     * URLs under the same key other than the given one, again capped at two rows: with A, B, C and
     * D stored under a key and A given, at most two of B, C and D come back.
     */
    private static final String SELECT_OTHER_URLS_SQL =
            "SELECT "+ id1575041401.id142006137.id1986286646()
            + " FROM {0} WHERE " +
            		id1575041401.id1986286646.id1986286646()
                    + " = ? AND "
                    + id1575041401.id142006137.id1986286646() + " != ? FETCH FIRST 2 ROWS ONLY";

    /**
     * Matches on both key and URL, so other URLs under the same key are left in place.
     */
    private static final String DELETE_SQL = "DELETE FROM {0} WHERE "
            + id1575041401.id1986286646.id1986286646()
            + " = ? AND "
            + id1575041401.id142006137.id1986286646() + " = ?";

    private final Connection connection;
    /**
     * Substituted as {0} into every template, so all five statements act on this one table.
     */
    private final String tableName;

    /**
     * Each wrapper is built once and reused; parameters are set on the shared object and then
     * executed, so two calls using the same wrapper must not overlap.
     */
    private id572319816 encodedUrlStatement;
    private id572319816 keysStatement;
    private id572319816 otherUrlsStatement;
    private id572319816 insertStatement;
    private id572319816 deleteStatement;

    public AbstractDuplicatesTable(
            final Connection connection,
            final DuplicateProcessorType type)
    {
        this.connection = connection;
        // The table name comes from the processor type, so each type has its own table.
        this.tableName = type.getTableName();

        final String selectEncodedUrlSql =
                MessageFormat.format(SELECT_ENCODED_URL_SQL, tableName);

        final String selectKeysSql = MessageFormat.format(SELECT_KEYS_SQL, tableName);

        final String selectOtherUrlsSql =
                MessageFormat.format(SELECT_OTHER_URLS_SQL, tableName);

        // The insert text is built by a helper from the table name and a column list; insertEntry
        // binds the key as parameter 1 and the URL as parameter 2, so that list must put the key
        // column first.
        final String insertSql =
                uk.co.mivotor.db.utils.id142006137.id1986286646(tableName,
                                                                       id1575041401
                                                                               .id142006137());

        final String deleteSql = MessageFormat.format(DELETE_SQL, tableName);

        this.encodedUrlStatement =
                id572319816
                        .id1986286646(this.connection,
                                                                selectEncodedUrlSql);
        this.keysStatement =
                id572319816.id1986286646(
                        this.connection,
                        selectKeysSql);
        this.otherUrlsStatement =
                id572319816.id1986286646(this.connection,
                                                                selectOtherUrlsSql);
        this.insertStatement =
                id572319816.id1986286646(this.connection,
                                                                insertSql);
        this.deleteStatement =
                id572319816.id1986286646(this.connection,
                                                                deleteSql);
    }

    @Override
    public void id1986286646()
    {
        // Returns early when the helper check on this connection and table name is true, so
        // repeated calls do not create the table or its indexes again.
        if (uk.co.mivotor.db.utils.id142006137.id1986286646(connection, tableName))
        {
            return;
        }
        try
        {
            uk.co.mivotor.db.utils.id142006137
                    .id1986286646(connection,
                    		tableName,
    		                id1575041401.id1986286646());

            // Index on the key column, which getUrlsForKey, getOtherUrlsForKey and deleteEntry
            // filter on.
            uk.co.mivotor.db.utils.id142006137
                    .id1986286646(connection,
                                                      tableName + "_duplicates_key_index",
                                                      tableName,
                                                      Arrays.asList(
                                                              id1575041401.id1986286646)
                                                        );

            // Index on the URL column, which getKeysForUrl filters on.
            uk.co.mivotor.db.utils.id142006137
                    .id1986286646(connection,
                                                      tableName + "_duplicates_url_index",
                                                      tableName,
                                                      Arrays.asList(
                                                              id1575041401.id142006137)
                                                        );
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    public final void dropTable()
    {
        uk.co.mivotor.db.utils.id142006137.id142006137(connection, tableName);
    }

    /**
     * Left empty, so calling it has no effect on this table.
     */
    @Override
    public void id185793919()
    {
    }

    /**
     * Adds one key and URL row; nothing here checks for an existing identical pair, so whether a
     * repeat insert adds a second row depends on the table definition.
     */
    public final void insertEntry(final String key, final String url)
    {
        try
        {
            insertStatement.id1986286646().setString(1, key);
            insertStatement.id1986286646().setString(2, url);
            insertStatement.id1986286646().execute();
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Returns at most two URLs for the key because of the row cap in its query, and an empty set
     * when the key has none.
     */
    public final Set<String> getUrlsForKey(final String key)
    {
        final Set<String> urls = new HashSet<String>();
        try
        {
            encodedUrlStatement.id1986286646().setString(1, key);
            try (ResultSet rs = encodedUrlStatement.id1986286646().executeQuery())
            {
                while (rs.next())
                {
                    final String url = rs.getString(id1575041401.id142006137.id1986286646());
                    if (url != null)
                    {
                        urls.add(url);
                    }
                    else
                    {
                        // AssertionError is not an SQLException, so a null URL column escapes the
                        // catch below and reaches the caller.
                        throw new AssertionError("null encoded url found for key " + key);
                    }
                }
            }
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return urls;
    }

    /**
     * Returns keys in result order as a List, unlike the Set-based lookups, so duplicate rows for
     * one URL show up more than once and null keys are kept.
     */
    public final List<String> getKeysForUrl(final String url)
    {
        final List<String> keys = new ArrayList<>();
        try
        {
            keysStatement.id1986286646().setString(1, url);
            try (ResultSet rs = keysStatement.id1986286646().executeQuery())
            {
                while (rs.next())
                {
                    final String key = rs.getString(id1575041401.id1986286646.id1986286646());
                    keys.add(key);
                }
            }
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return keys;
    }

    /**
     * Returns up to two URLs sharing the key but different from url. An empty set means either no
     * other URL is stored under the key or an SQL error was reported.
     */
    public final Set<String> getOtherUrlsForKey(final String key, final String url)
    {
        final Set<String> urls = new HashSet<>();
        try
        {
            otherUrlsStatement.id1986286646().setString(1, key);
            otherUrlsStatement.id1986286646().setString(2, url);

            try (ResultSet rs = otherUrlsStatement.id1986286646().executeQuery())
            {
                while (rs.next())
                {
                    urls.add(rs.getString(id1575041401.id142006137.id1986286646()));
                }
            }
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return urls;
    }

    /**
     * Removes only rows matching both key and url; a pair that is not stored is a no-op.
     */
    public final void deleteEntry(final String key, final String url)
    {
        try
        {
            deleteStatement.id1986286646().setString(1, key);
            deleteStatement.id1986286646().setString(2, url);
            deleteStatement.id1986286646().execute();
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Reads every row through a new Statement and groups URLs by key in a MultiMap, so the text
     * covers the whole table at the cost of a full scan; after an SQL error it shows the rows read
     * so far.
     */
    @Override
    public String toString()
    {
        final MultiMap<String, String> duplicates =
                MultiMap.id1986286646(new seo.spider.seoelements.id1879221382());
        try (final Statement st = connection.createStatement();
             final ResultSet resultSet =
                     st.executeQuery("SELECT * FROM " + tableName)
        )
        {
            while (resultSet.next())
            {
                duplicates.id1986286646(resultSet.getString(id1575041401.id1986286646.id1986286646()),
                                                 resultSet.getString(id1575041401.id142006137.id1986286646()));
            }
        }
        catch (final SQLException e)
        {
            uk.co.mivotor.db.utils.id142006137.id1986286646(Level.FATAL, e);
        }
        return duplicates.toString();
    }
}

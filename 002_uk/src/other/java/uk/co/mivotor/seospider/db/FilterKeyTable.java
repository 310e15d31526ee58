/*
 * Stores, for each URL, the SeoElementFilterKey sets of each CrawlDiffType, one byte column per
 * type, in a table whose name comes from a FilterKeyType. The first class only wires the generic
 * base type id185793919 to the FilterKeyType enum; the second does the row work itself through
 * LazyStatement wrappers. The overloads of id1879221382.id1986286646 convert between byte arrays
 * and sets. Reads decode the bytes, while merges and removals decode, modify, re-encode and write
 * back through the updatable select's result set. SQL errors are reported at FATAL level, and the
 * methods then return their defaults: an empty map, 0, null or an empty list.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.tables.Table;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.apache.logging.log4j.Level;
import seo.spider.seoelements.SeoElementFilterKey;

public final class FilterKeyTable extends id185793919<FilterKeyType, id1913536693> {
   public FilterKeyTable(Connection connection) {
      // Hands the base type the FilterKeyType class, its constants, a constructor reference for
      // id1913536693 and the connection; all behaviour lives in the base type.
      super(FilterKeyType.class, FilterKeyType.values(), id1913536693::new, connection);
   }
}

public class FilterKeyTable implements Table {
    private final Connection connection;
    private final String tableName;
    private LazyStatement insertStatement;
    private LazyStatement selectStatement;
    private LazyStatement deleteStatement;
    private LazyStatement selectColumnStatement;

    public FilterKeyTable(Connection connection, FilterKeyType type) {
        this.connection = connection;
        // The table name comes from the type, so each FilterKeyType has its own table, index and
        // statements.
        this.tableName = FilterKeymapColumns.id1986286646(type);
        String insertSql = uk.co.mivotor.db.utils.DbTableUtils.id1986286646(this.tableName, FilterKeymapColumns.id1986286646());
        String selectSql = MessageFormat.format("SELECT * FROM {0} WHERE {1} = ?", this.tableName, FilterKeymapColumns.id1986286646.id1986286646());
        String deleteSql = MessageFormat.format("DELETE FROM {0} WHERE {1} = ?", this.tableName, FilterKeymapColumns.id1986286646.id1986286646());
        String selectColumnSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2} = ?", FilterKeymapColumns.id142006137.id1986286646(), this.tableName, FilterKeymapColumns.id1986286646.id1986286646());
        this.insertStatement = LazyStatement.id1986286646(this.connection, insertSql);
        // A scroll-insensitive, updatable result lets upsert and removeFilterKey change a row in
        // place through this select.
        this.selectStatement = LazyStatement.id1986286646(this.connection, selectSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
        this.deleteStatement = LazyStatement.id1986286646(this.connection, deleteSql);
        this.selectColumnStatement = LazyStatement.id1986286646(this.connection, selectColumnSql);
    }

    @Override
    public void createTableIfMissing() {
        try {
            // lets the SQLException handler below compile
            if (false) {
                throw (SQLException) null;
            }
            // The table and its _encoded_url_index are set up only when the existence check fails;
            // an existing table is left as it is.
            if (!uk.co.mivotor.db.utils.DbTableUtils.id1986286646(this.connection, this.tableName)) {
                uk.co.mivotor.db.utils.DbTableUtils.id1986286646(this.connection, this.tableName, FilterKeymapColumns.id1986286646());
                uk.co.mivotor.db.utils.DbTableUtils.id1986286646(this.connection, this.tableName + "_encoded_url_index", this.tableName, Collections.singletonList(FilterKeymapColumns.id1986286646));
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
    }

    public final void dropTable() {
        uk.co.mivotor.db.utils.DbTableUtils.id142006137(this.connection, this.tableName);
    }

    @Override
    public void close() {
    }

    /**
     * Returns an empty map when the URL has no row or the query fails. Types whose column is NULL
     * are left out, not mapped to an empty set.
     */
    public final Map<seo.spider.seoelements.CrawlDiffType, Set<SeoElementFilterKey>> getFilterKeys(String encodedUrl) {
        Map<seo.spider.seoelements.CrawlDiffType, Set<SeoElementFilterKey>> map = new EnumMap<>(seo.spider.seoelements.CrawlDiffType.class);
        try {
            this.selectStatement.id1986286646().setString(1, encodedUrl);
            try (ResultSet resultSet = this.selectStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    readAll(map, resultSet);
                }
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
        return map;
    }

    /**
     * Returns 0 if counting fails.
     */
    public final int countRows() {
        int count = 0;
        try {
            count = uk.co.mivotor.db.utils.DbTableUtils.id142006137(this.connection.createStatement(), this.tableName);
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
        return count;
    }

    /**
     * Reads only the types returned by CrawlDiffType.id1434253325(), the same iteration upsert
     * uses, so reads and writes cover the same columns.
     */
    public static void readAll(Map<seo.spider.seoelements.CrawlDiffType, Set<SeoElementFilterKey>> map, ResultSet resultSet) throws SQLException {
        for (seo.spider.seoelements.CrawlDiffType type : seo.spider.seoelements.CrawlDiffType.id1434253325()) {
            loadKey(map, resultSet, type);
        }
    }

    /**
     * Merges rather than replaces. On an existing row, each non-empty new set is joined with the
     * decoded stored set, and null or empty entries leave that column unchanged. For example,
     * stored {A} plus new {B} writes {A, B}; stored NULL plus new {B} writes {B}.
     */
    public final void upsert(String url, String encodedUrl, Map<seo.spider.seoelements.CrawlDiffType, Set<SeoElementFilterKey>> map) {
        try {
            this.selectStatement.id1986286646().setString(1, url);
            try (ResultSet resultSet = this.selectStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    for (seo.spider.seoelements.CrawlDiffType type : seo.spider.seoelements.CrawlDiffType.id1434253325()) {
                        Set<SeoElementFilterKey> filterKeys = map.get(type);
                        if (filterKeys != null && !filterKeys.isEmpty()) {
                            uk.co.mivotor.db.utils.TableField column = type.id406866189();
                            byte[] bytesFromDB = resultSet.getBytes(column.id1986286646());
                            Set<SeoElementFilterKey> set = filterKeys;
                            if (bytesFromDB != null) {
                                set = id1879221382.id1986286646(bytesFromDB);
                                set.addAll(filterKeys);
                            }
                            resultSet.updateBytes(column.id1986286646(), id1879221382.id1986286646(set));
                        }
                    }
                    // One updateRow commits every column change made in the loop, and it runs even
                    // when no column changed.
                    resultSet.updateRow();
                } else {
                    try {
                        this.insertStatement.id1986286646().setString(1, url);
                        this.insertStatement.id1986286646().setString(2, encodedUrl);
                        for (seo.spider.seoelements.CrawlDiffType type : seo.spider.seoelements.CrawlDiffType.id1434253325()) {
                            PreparedStatement prepared = this.insertStatement.id1986286646();
                            // the first two parameters hold the URL columns
                            int parameterIndex = type.id() + 2;
                            Set<SeoElementFilterKey> filterKeys = map.get(type);
                            // A type with id() 1 binds parameter 3. A type missing from the map is
                            // bound as SQL NULL, but an empty set is still encoded and stored,
                            // unlike the update path, which skips empty sets.
                            prepared.setBytes(parameterIndex, filterKeys != null ? id1879221382.id1986286646(filterKeys) : null);
                        }
                        this.insertStatement.id1986286646().executeUpdate();
                    } catch (SQLException e) {
                        uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
                    }
                }
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Does nothing when url has no row. The assert is the precondition that the column already
     * holds a set. Removing a key that is absent still rewrites the column, and removing the last
     * key stores an encoded empty set rather than NULL.
     */
    public final void removeFilterKey(String url, seo.spider.seoelements.CrawlDiffType filterKeyElement, SeoElementFilterKey filterKey) {
        try {
            this.selectStatement.id1986286646().setString(1, url);
            try (ResultSet resultSet = this.selectStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    String columnName = filterKeyElement.id406866189().id1986286646();
                    byte[] bytesFromDB = resultSet.getBytes(columnName);
                    assert bytesFromDB != null;
                    Set<SeoElementFilterKey> filterKeys = id1879221382.id1986286646(bytesFromDB);
                    filterKeys.remove(filterKey);
                    resultSet.updateBytes(columnName, id1879221382.id1986286646(filterKeys));
                    resultSet.updateRow();
                }
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
    }

    /**
     * Reads the second URL column by matching the key column; returns null when no row matches or
     * the query fails.
     */
    public final String lookupEncodedUrl(String url) {
        String encodedUrl = null;
        try {
            this.selectColumnStatement.id1986286646().setString(1, url);
            try (ResultSet resultSet = this.selectColumnStatement.id1986286646().executeQuery()) {
                if (resultSet.next()) {
                    encodedUrl = resultSet.getString(1);
                }
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
        return encodedUrl;
    }

    /**
     * Reads the key column of every row through a one-off Statement closed by try-with-resources;
     * with no ORDER BY, the order is whatever the database returns.
     */
    public final List<String> getAllEncodedUrls() {
        List<String> urls = new ArrayList<>();
        String query = "SELECT " + FilterKeymapColumns.id1986286646.id1986286646() + " FROM " + this.tableName;
        try (Statement statement = this.connection.createStatement(); ResultSet resultSet = statement.executeQuery(query)) {
            while (resultSet.next()) {
                urls.add(resultSet.getString(id823666721.id1986286646.id1986286646()));
            }
        } catch (SQLException e) {
            uk.co.mivotor.db.utils.DbTableUtils.id1986286646(Level.FATAL, e);
        }
        return urls;
    }

    /**
     * Decodes one type's column into the map; a NULL column leaves that key out of the map.
     */
    private static void loadKey(Map<seo.spider.seoelements.CrawlDiffType, Set<SeoElementFilterKey>> keys, ResultSet resultSet, seo.spider.seoelements.CrawlDiffType element) throws SQLException {
        byte[] bytes = resultSet.getBytes(element.id406866189().id1986286646());
        if (bytes != null) {
            keys.put(element, id1879221382.id1986286646(bytes));
        }
    }
}

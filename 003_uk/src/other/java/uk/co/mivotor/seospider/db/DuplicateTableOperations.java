/*
 * Stores key-to-URL pairs in one database table named by the processor type, and looks them up in
 * both directions: URLs for a key and keys for a URL. The constructor fills the SQL templates with
 * the table name and wraps each one in a LazyStatement on the shared connection. The table must
 * exist, for example through createTable, before the insert, delete or lookup methods run. Each of
 * those methods binds its parameters by position on its own reused statement and then executes it.
 * Any SQLException is passed to DbTableUtils.handleSqlException at FATAL level.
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

import seo.spider.seoelements.CaseInsensitiveStringComparator;
import seo.spider.util.MultiMap;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public abstract class DuplicateTableOperations implements FilterTable {
    /**
     * Capped at two rows, so getUrls never returns more than two URLs, even when more rows share
     * the key.
     */
    private static final String selectTwoByKeySql = "SELECT " + DuplicateColumns.urlColumn.name() + " FROM {0} WHERE "
            + DuplicateColumns.keyColumn.name() + " = ? FETCH FIRST 2 ROWS ONLY";

    /**
     * Selects the keys stored for one URL; getKeys binds the URL as its only parameter.
     */
    private static final String selectUrlByKeySql = "SELECT " + DuplicateColumns.keyColumn.name() + " FROM {0} WHERE "
            + DuplicateColumns.urlColumn.name() + " = ?";

    /**
     * Same two-row cap as above, but leaves out the row whose URL equals the second parameter.
     */
    private static final String keyUrlSelectSql = "SELECT " + DuplicateColumns.urlColumn.name() + " FROM {0} WHERE "
            + DuplicateColumns.keyColumn.name() + " = ? AND " + DuplicateColumns.urlColumn.name() + " != ? FETCH FIRST 2 ROWS ONLY";

    /**
     * Removes only the exact key and URL pair; other URLs under the same key stay.
     */
    private static final String deleteSql = "DELETE FROM {0} WHERE " + DuplicateColumns.keyColumn.name() + " = ? AND "
            + DuplicateColumns.urlColumn.name() + " = ?";

    private final Connection connection;
    private final String tableName;

    private LazyStatement keyQueryStatement;
    private LazyStatement urlQueryStatement;
    private LazyStatement keyUrlQueryStatement;
    private LazyStatement insertStatement;
    private LazyStatement deleteStatement;

    public DuplicateTableOperations(Connection connection, DuplicateProcessorType processorType) {
        this.connection = connection;
        this.tableName = processorType.getTableName();

        // MessageFormat puts the table name in place of {0}. The templates contain no single
        // quotes, which MessageFormat would treat as escapes.
        String keyQuerySql = MessageFormat.format(selectTwoByKeySql, tableName);
        String urlQuerySql = MessageFormat.format(selectUrlByKeySql, tableName);
        String keyUrlQuerySql = MessageFormat.format(keyUrlSelectSql, tableName);

        // insert binds the key at index 1 and the URL at index 2, so the columns returned by
        // insertColumns must come in that order.
        String insertSql = DbTableUtils.createTableSql(tableName, DuplicateColumns.insertColumns());
        String deleteSql = MessageFormat.format(DuplicateTableOperations.deleteSql, tableName);

        keyQueryStatement = LazyStatement.of(connection, keyQuerySql);
        urlQueryStatement = LazyStatement.of(connection, urlQuerySql);
        keyUrlQueryStatement = LazyStatement.of(connection, keyUrlQuerySql);
        insertStatement = LazyStatement.of(connection, insertSql);
        deleteStatement = LazyStatement.of(connection, deleteSql);
    }

    @Override
    public void createTable() {
        // Because of this early return, the two indexes are only created together with a new
        // table.
        if (DbTableUtils.tableExists(connection, tableName)) {
            return;
        }

        try {
            DbTableUtils.createTable(connection, tableName, DuplicateColumns.allColumns());
            // For a table named "dupes", the index name becomes "dupes_duplicates_key_index".
            DbTableUtils.createIndex(connection, tableName + "_duplicates_key_index", tableName, Arrays.asList(DuplicateColumns.keyColumn));
            DbTableUtils.createIndex(connection, tableName + "_duplicates_url_index", tableName, Arrays.asList(DuplicateColumns.urlColumn));
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final void clearTable() {
        DbTableUtils.truncateTable(connection, tableName);
    }

    @Override
    public void close() {
    }

    public final void insert(String key, String encodedUrl) {
        try {
            insertStatement.get().setString(1, key);
            insertStatement.get().setString(2, encodedUrl);
            insertStatement.get().execute();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * Returns a set, so repeated rows collapse, and the query cap limits it to two URLs; an
     * unknown key gives an empty set.
     */
    public final Set<String> getUrls(String key) {
        Set<String> encodedUrls = new HashSet<>();
        try {
            keyQueryStatement.get().setString(1, key);
            try (ResultSet rs = keyQueryStatement.get().executeQuery()) {
                while (rs.next()) {
                    String encodedUrl = rs.getString(DuplicateColumns.urlColumn.name());
                    // A null URL column ends the lookup with an AssertionError instead of being
                    // added to the set.
                    if (encodedUrl == null) {
                        throw new AssertionError("null encoded url found for key " + key);
                    }

                    encodedUrls.add(encodedUrl);
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return encodedUrls;
    }

    /**
     * Returns a list, so repeated keys are kept and appear in the order the database returns them.
     */
    public final List<String> getKeys(String encodedUrl) {
        List<String> keys = new ArrayList<>();
        try {
            urlQueryStatement.get().setString(1, encodedUrl);
            try (ResultSet rs = urlQueryStatement.get().executeQuery()) {
                while (rs.next()) {
                    keys.add(rs.getString(DuplicateColumns.keyColumn.name()));
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return keys;
    }

    /**
     * Example: if key k maps to a, b and c and encodedUrl is a, the result holds at most two of b
     * and c.
     */
    public final Set<String> getOtherUrls(String key, String encodedUrl) {
        Set<String> encodedUrls = new HashSet<>();
        try {
            keyUrlQueryStatement.get().setString(1, key);
            keyUrlQueryStatement.get().setString(2, encodedUrl);
            try (ResultSet rs = keyUrlQueryStatement.get().executeQuery()) {
                while (rs.next()) {
                    encodedUrls.add(rs.getString(DuplicateColumns.urlColumn.name()));
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return encodedUrls;
    }

    public final void delete(String key, String encodedUrl) {
        try {
            deleteStatement.get().setString(1, key);
            deleteStatement.get().setString(2, encodedUrl);
            deleteStatement.get().execute();
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public String toString() {
        // Keys are sorted without regard to case, so differently cased keys sit next to each other
        // in the dump.
        MultiMap<String, String> map = MultiMap.newSortedMultiMap(new CaseInsensitiveStringComparator());
        try (Statement s = connection.createStatement();
             ResultSet rs = s.executeQuery("SELECT * FROM " + tableName)) {
            while (rs.next()) {
                map.put(rs.getString(DuplicateColumns.keyColumn.name()), rs.getString(DuplicateColumns.urlColumn.name()));
            }
        } catch (SQLException e) {
            // If reading fails partway and the handler returns, the rows read so far are still
            // printed.
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return map.toString();
    }
}

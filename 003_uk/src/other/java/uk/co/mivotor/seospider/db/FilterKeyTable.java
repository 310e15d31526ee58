/*
 * Stores one row per encoded URL in a table named by the FilterKeyType. Each row holds the URL
 * plus, for each CrawlDiffType, a byte-encoded set of SeoElementFilterKey. Statements are prepared
 * lazily from SQL built in the constructor and reused across calls, and createTable must run
 * before the row methods. Reads decode each non-null filter column into an EnumMap. updateFilters
 * merges new keys into a matching row through an updatable result set, or inserts a row when none
 * matches. SQL errors go to DbTableUtils.handleSqlException at FATAL level instead of being
 * thrown.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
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

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.tables.FilterKeymapColumns;
import uk.co.mivotor.seospider.tables.SeoElementFilterKeyCodec;

public class FilterKeyTable implements FilterTable {

    private final Connection connection;
    private final String tableName;
    /**
     * Each statement is reused by every call on this instance, so its parameters stay set until
     * the next call overwrites them.
     */
    private LazyStatement insertStatement;
    private LazyStatement selectRowStatement;
    private LazyStatement deleteStatement;
    private LazyStatement selectValueStatement;
    private static boolean assertionsDisabled = !FilterKeyTable.class.desiredAssertionStatus();

    public FilterKeyTable(Connection connection, FilterKeyType filterKeyType) {
        this.connection = connection;
        this.tableName = FilterKeymapColumns.getKeyMapName(filterKeyType);
        String insertSql = DbTableUtils.createTableSql(this.tableName, FilterKeymapColumns.columns());
        // Fetches the row for one encoded URL. The encoded URL column gets an index in
        // createTable.
        String selectAllSql = MessageFormat.format("SELECT * FROM {0} WHERE {1} = ?", this.tableName, FilterKeymapColumns.encodedUrlColumn.name());
        String deleteSql = MessageFormat.format("DELETE FROM {0} WHERE {1} = ?", this.tableName, FilterKeymapColumns.encodedUrlColumn.name());
        String selectValueSql = MessageFormat.format("SELECT {0} FROM {1} WHERE {2} = ?", new Object[]{FilterKeymapColumns.urlColumn.name(), this.tableName, FilterKeymapColumns.encodedUrlColumn.name()});
        this.insertStatement = LazyStatement.of(this.connection, insertSql);
        // scroll-insensitive and updatable, so rows can be modified in place
        this.selectRowStatement = LazyStatement.ofScrollable(this.connection, selectAllSql, 1004, 1008);
        this.deleteStatement = LazyStatement.of(this.connection, deleteSql);
        this.selectValueStatement = LazyStatement.of(this.connection, selectValueSql);
    }

    @Override
    public void createTable() {
        try {
            // The table and index are created only when the table is missing, so calling this
            // again on an existing table changes nothing.
            if (!DbTableUtils.tableExists(this.connection, this.tableName)) {
                DbTableUtils.createTable(this.connection, this.tableName, FilterKeymapColumns.columns());
                DbTableUtils.createIndex(this.connection, this.tableName + "_encoded_url_index", this.tableName, Collections.singletonList(FilterKeymapColumns.encodedUrlColumn));
            }
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }

    }

    /**
     * Delegates to DbTableUtils.truncateTable rather than dropping the table itself.
     */
    public final void dropTable() {
        DbTableUtils.truncateTable(this.connection, this.tableName);
    }

    @Override
    public void close() {
    }

    /**
     * Reads only the first matching row. Returns an empty map when no row matches or every filter
     * column is null. A CrawlDiffType that is absent from the map means its column was null, which
     * is not the same as a stored empty set.
     */
    public final Map<CrawlDiffType, Set<SeoElementFilterKey>> loadFilters(String encodedUrl) {
        Map<CrawlDiffType, Set<SeoElementFilterKey>> keys = new EnumMap<>(CrawlDiffType.class);

        try {
            // The parameter must be bound before each executeQuery because the statement is
            // shared.
            this.selectRowStatement.get().setString(1, encodedUrl);

            try (ResultSet rs = this.selectRowStatement.get().executeQuery()) {
                if (rs.next()) {
                    readAllFilters(keys, rs);
                }
            }
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }

        return keys;
    }

    public final int countRows() {
        int count = 0;

        try {
            // Returns 0 if counting fails and the error handler returns.
            count = DbTableUtils.countRows(this.connection.createStatement(), this.tableName);
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }

        return count;
    }

    /**
     * Adds entries only for diff types whose column is non-null. Entries already in the map for
     * other types are left untouched.
     */
    public static void readAllFilters(Map<CrawlDiffType, Set<SeoElementFilterKey>> filters, ResultSet rs) throws SQLException {

        for (CrawlDiffType value : CrawlDiffType.all()) {
            readFilter(filters, rs, value);
        }

    }

    /**
     * For an existing row this merges rather than replaces. Each non-empty set in newFilters is
     * unioned with the stored set, and types that are missing or mapped to an empty set keep their
     * stored bytes. For example, stored {A} plus new {B} writes {A, B}.
     */
    public final void updateFilters(String encodedUrl, String url, Map<CrawlDiffType, Set<SeoElementFilterKey>> newFilters) {
        try {
            this.selectRowStatement.get().setString(1, encodedUrl);

            try (ResultSet rs = this.selectRowStatement.get().executeQuery()) {
                if (rs.next()) {
                    for (CrawlDiffType sink : CrawlDiffType.all()) {
                        Set<SeoElementFilterKey> keysToAdd = newFilters.get(sink);
                        if (keysToAdd != null) {
                            // An empty set is skipped here, so this path can never clear a column.
                            if (!keysToAdd.isEmpty()) {
                                TableField column = sink.column();
                                byte[] encoded = rs.getBytes(column.name());
                                Set<SeoElementFilterKey> allToAdd;
                                // A null column has no stored keys, so the new set is encoded on
                                // its own.
                                if (encoded != null) {
                                    allToAdd = SeoElementFilterKeyCodec.fromBytes(encoded);
                                    allToAdd.addAll(keysToAdd);
                                } else {
                                    allToAdd = keysToAdd;
                                }

                                rs.updateBytes(column.name(), SeoElementFilterKeyCodec.toBytes(allToAdd));
                            }
                        }
                    }

                    // Writes all column changes for the current row in one call. It runs even when
                    // no column was changed.
                    rs.updateRow();
                } else {

                    try {
                        this.insertStatement.get().setString(1, encodedUrl);
                        this.insertStatement.get().setString(2, url);

                        for (CrawlDiffType sink : CrawlDiffType.all()) {
                            // The offset of 2 skips the two URL parameters, so a columnIndex of 1
                            // binds parameter 3.
                            this.insertStatement.get().setBytes(sink.columnIndex() + 2, newFilters.get(sink) == null ? null : SeoElementFilterKeyCodec.toBytes(newFilters.get(sink)));
                        }

                        this.insertStatement.get().executeUpdate();
                    } catch (SQLException exception) {
                        DbTableUtils.handleSqlException(Level.FATAL, exception);
                    }
                }
            }
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }
    }

    /**
     * Does nothing when no row matches. Removing a key that is not present rewrites the same set.
     * With assertions disabled, a null column reaches fromBytes without this check.
     */
    public final void removeFilterKey(String encodedUrl, CrawlDiffType sink, SeoElementFilterKey key) {
        try {
            this.selectRowStatement.get().setString(1, encodedUrl);

            try (ResultSet rs = this.selectRowStatement.get().executeQuery()) {
                if (rs.next()) {
                    String column = sink.column().name();
                    byte[] bits = rs.getBytes(column);
                    if (!assertionsDisabled && bits == null) {
                        throw new AssertionError();
                    }

                    Set<SeoElementFilterKey> updated = SeoElementFilterKeyCodec.fromBytes(bits);
                    updated.remove(key);
                    rs.updateBytes(column, SeoElementFilterKeyCodec.toBytes(updated));
                    rs.updateRow();
                }
            }
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }
    }

    /**
     * Returns the stored URL for an encoded URL, or null when no row matches.
     */
    public final String selectValue(String encodedUrl) {
        String value = null;

        try {
            this.selectValueStatement.get().setString(1, encodedUrl);

            try (ResultSet result = this.selectValueStatement.get().executeQuery()) {
                if (result.next()) {
                    value = result.getString(1);
                }
            }
        } catch (SQLException exception) {
            DbTableUtils.handleSqlException(Level.FATAL, exception);
        }

        return value;
    }

    /**
     * Lists every encoded URL in the order the database returns them. It uses a fresh statement
     * that try-with-resources closes.
     */
    public final List<String> getKeys() {
        List<String> result = new ArrayList<>();

        String sql = "SELECT " + FilterKeymapColumns.encodedUrlColumn.name() + " FROM " + this.tableName;
        try (Statement stmt = this.connection.createStatement();
             ResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                result.add(rs.getString(UrlColumn.encodedUrlColumn.name()));
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }

        return result;
    }

    private static void readFilter(Map<CrawlDiffType, Set<SeoElementFilterKey>> filters, ResultSet rs, CrawlDiffType sink) throws SQLException {
        byte[] bits;
        // A null column leaves the map unchanged, so a missing entry means no set is stored.
        if ((bits = rs.getBytes(sink.column().name())) != null) {
            filters.put(sink, SeoElementFilterKeyCodec.fromBytes(bits));
        }

    }

}

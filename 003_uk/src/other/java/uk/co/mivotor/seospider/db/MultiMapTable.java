/*
 * Stores a string-to-string multimap as key/value rows, in a table named by the given MultiMapId,
 * so each MultiMapId keeps its pairs in its own table. insert adds a pair only if that exact pair
 * is absent, removeEntry deletes one pair, removeKey returns a key's values and then deletes them,
 * and toMultiMap loads every row into a MultiMap. createTable must have run first; it builds the
 * table with separate indexes on the key and value columns. Every SQL error goes to
 * DbTableUtils.handleSqlException at FATAL level.
 */
package uk.co.mivotor.seospider.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.util.MultiMap;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.seospider.tables.MultiMapColumns;

public final class MultiMapTable implements FilterTable {
    private final Connection connection;
    private final String tableName;

    private LazyStatement insertStmt;
    private LazyStatement deleteKeyStmt;
    private LazyStatement deleteEntryStmt;

    private LazyStatement selectValuesStmt;

    public MultiMapTable(final Connection connection, final MultiMapId multiMapId) {
        this.connection = connection;
        tableName = multiMapId.getTableName();

        // MERGE against the single-row SYSIBM.SYSDUMMY1 table inserts only when no row already has
        // this key and value, so repeating insert with the same pair leaves one row; INSERT VALUES
        // relies on the table's column order being key, then value.
        final String insertSql = "MERGE INTO " + tableName
                + " d USING SYSIBM.SYSDUMMY1 ON d." + MultiMapColumns.multimapKey.getName() + "=? AND d." + MultiMapColumns.multimapValue.getName() + "=? "
                + "WHEN NOT MATCHED THEN INSERT VALUES (?, ?)";
        final String deleteKeySql = "DELETE FROM " + tableName + " WHERE " + MultiMapColumns.multimapKey.getName() + " = ?";
        final String deleteEntrySql = "DELETE FROM " + tableName + " WHERE " + MultiMapColumns.multimapKey.getName() + " = ? AND "
                + MultiMapColumns.multimapValue.getName() + " = ?";
        final String selectValuesSql = "SELECT " + MultiMapColumns.multimapValue.getName() + " FROM " + tableName + " WHERE " + MultiMapColumns.multimapKey.getName()
                + " = ?";

        insertStmt = LazyStatement.of(this.connection, insertSql);
        deleteKeyStmt = LazyStatement.of(this.connection, deleteKeySql);
        deleteEntryStmt = LazyStatement.of(this.connection, deleteEntrySql);
        selectValuesStmt = LazyStatement.of(this.connection, selectValuesSql);
    }

    public final void insert(final String key, final String value) {
        try {
            // Key and value are each bound twice, at positions 1 and 2 for the ON match and at 3
            // and 4 for the inserted values; both pairs must be equal, or a row could be inserted
            // that the match never tested.
            insertStmt.get().setString(1, key);
            insertStmt.get().setString(2, value);
            insertStmt.get().setString(3, key);
            insertStmt.get().setString(4, value);
            insertStmt.get().executeUpdate();
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    private Set<String> selectValues(final String key) {
        // A HashSet, so duplicate values collapse and iteration order is unspecified; on an SQL
        // error the set holds whatever was read before the failure.
        Set values = new HashSet<>();
        try {
            selectValuesStmt.get().setString(1, key);
            try (ResultSet resultSet = selectValuesStmt.get().executeQuery()) {
                while (resultSet.next()) {
                    values.add(resultSet.getString(MultiMapColumns.multimapValue.getName()));
                }
            }
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return values;
    }

    public final Set<String> removeKey(final String key) {
        // Values are read before the delete so that they can be returned; with the steps reversed,
        // the select would always find nothing.
        final Set<String> values = selectValues(key);
        try {
            deleteKeyStmt.get().setString(1, key);
            // Removes every row with the key; for a key with no rows, removeKey returns an empty
            // set.
            deleteKeyStmt.get().execute();
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return values;
    }

    public final void removeEntry(final String key, final String value) {
        try {
            deleteEntryStmt.get().setString(1, key);
            deleteEntryStmt.get().setString(2, value);
            // Only the exact key and value pair is removed; other values under the same key stay.
            deleteEntryStmt.get().execute();
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final MultiMap<String, String> toMultiMap() {
        // Each call loads the whole table with a plain statement, so its cost grows with the
        // table; the result is a new map that later table changes do not affect.
        final MultiMap<String, String> map = MultiMap.newTreeMultiMap();
        String selectAllSql = "SELECT * FROM " + tableName;
        try (final ResultSet resultSet = connection.createStatement().executeQuery(selectAllSql)) {
            while (resultSet.next()) {
                map.put(resultSet.getString(MultiMapColumns.multimapKey.getName()), resultSet.getString(MultiMapColumns.multimapValue.getName()));
            }
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return map;
    }

    @Override
    public final void createTable() {
        // Returning early turns repeat calls into a no-op, so the table and both indexes are
        // created only once.
        if (DbTableUtils.tableExists(connection, tableName)) {
            return;
        }
        try {
            DbTableUtils.createTable(connection, tableName, MultiMapColumns.getColumns());
            DbTableUtils.createIndex(connection, tableName + "_key_index", tableName, Arrays.asList(MultiMapColumns.multimapKey));
            DbTableUtils.createIndex(connection, tableName + "_value_index", tableName, Arrays.asList(MultiMapColumns.multimapValue));
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    /**
     * No resources to close.
     */
    @Override
    public final void close() {
        // no resources to close
    }
}

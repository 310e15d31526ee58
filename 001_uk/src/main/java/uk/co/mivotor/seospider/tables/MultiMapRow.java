/*
 * Stores a string multimap in one table as key/value rows, with the table name taken from the
 * MultiMapId. The primary key spans both columns, and inserts use ON CONFLICT DO NOTHING on that
 * pair, so a repeated pair keeps a single row. The four fixed statements are prepared per thread
 * through StatementCache; selectAll instead builds a plain statement on each call. Every
 * SQLException goes to DbTableUtils at FATAL level; if that handler returns, lookups give back
 * whatever they collected so far.
 */
package uk.co.mivotor.seospider.tables;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.Level;

import seo.spider.util.MultiMap;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.storage.db.MultiMapId;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

/**
 * A persistent multimap wrapper, stored as key/value rows.
 */
public final class MultiMapRow implements Table {
    private final Connection connection;
    private final String tableName;
    private final StatementCache insertStatement;
    private final StatementCache deleteStatement;
    private final StatementCache putStatement;
    private final StatementCache selectStatement;

    public MultiMapRow(final Connection connection, final MultiMapId mapId) {
        this.connection = connection;
        tableName = mapId.getTableName();

        // The conflict target names both columns, matching the composite primary key that create()
        // sets up; without it, a duplicate pair would violate that key.
        final String insertSql = SqlBuilder.create()
                .insertInto(tableName, MultiMapColumns.multimapKey.getName(),
                        MultiMapColumns.multimapValue.getName())
                .values(2)
                .onConflictDoNothing(MultiMapColumns.multimapKey.getName() + ", " +
                        MultiMapColumns.multimapValue.getName())
                .build();
        final String deleteSql = SqlBuilder.create()
                .deleteFrom(tableName)
                .where(MultiMapColumns.multimapKey.getName() + " = ?")
                .build();
        // Deletes only the row matching both key and value; replace() is its only user here.
        final String putSql = SqlBuilder.create()
                .deleteFrom(tableName)
                .where(MultiMapColumns.multimapKey.getName() + " = ?",
                        MultiMapColumns.multimapValue.getName() + " = ?")
                .build();
        final String selectSql = SqlBuilder.create()
                .select(MultiMapColumns.multimapValue.getName())
                .from(tableName)
                .where(MultiMapColumns.multimapKey.getName() + " = ?")
                .build();

        insertStatement = StatementCache.create(this.connection, insertSql);
        deleteStatement = StatementCache.create(this.connection, deleteSql);
        putStatement = StatementCache.create(this.connection, putSql);
        selectStatement = StatementCache.create(this.connection, selectSql);
    }

    public final void insert(final String key, final String value) {
        try {
            insertStatement.forCurrentThread().setString(1, key);
            insertStatement.forCurrentThread().setString(2, value);
            insertStatement.forCurrentThread().executeUpdate();
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final void insertAll(final Collection<Map.Entry<String, String>> entries) {
        try {
            final PreparedStatement statement = insertStatement.forCurrentThread();
            // Auto-commit is switched off so the whole batch is committed together. It is switched
            // back on in the finally block whether or not the batch succeeds.
            connection.setAutoCommit(false);
            try {
                // For each entry, both parameters are bound and the row is queued; nothing reaches
                // the database until executeBatch. An empty collection queues nothing.
                for (final Map.Entry<String, String> entry : entries) {
                    statement.setString(1, entry.getKey());
                    statement.setString(2, entry.getValue());
                    statement.addBatch();
                }
                statement.executeBatch();
                connection.commit();
            } finally {
                connection.setAutoCommit(true);
            }
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final Set<String> findValues(final String key) {
        // An unknown key gives an empty set, and repeated values collapse into one entry.
        final Set<String> set = new HashSet<>();
        try {
            selectStatement.forCurrentThread().setString(1, key);
            try (ResultSet rows = selectStatement.forCurrentThread().executeQuery()) {
                while (rows.next()) {
                    set.add(rows.getString(MultiMapColumns.multimapValue.getName()));
                }
            }
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return set;
    }

    public final Set<String> removeAll(final String key) {
        // Values are read before the DELETE runs, so the result holds what was stored just before
        // removal; an unknown key gives an empty set and deletes nothing.
        final Set<String> values = findValues(key);
        try {
            deleteStatement.forCurrentThread().setString(1, key);
            deleteStatement.forCurrentThread().execute();
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return values;
    }

    /**
     * Deletes the entry matching both the given key and value.
     *
     * @param key   The key to match
     * @param value The value to match
     */
    public final void replace(final String key, final String value) {
        try {
            putStatement.forCurrentThread().setString(1, key);
            putStatement.forCurrentThread().setString(2, value);
            putStatement.forCurrentThread().execute();
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    public final MultiMap<String, String> selectAll() {
        final MultiMap<String, String> map = MultiMap.newTreeMultiMap();
        final String sql = SqlBuilder.create()
                .selectAll()
                .from(tableName)
                .build();
        // Walks every row of the table and adds each key/value pair to the multimap.
        try (ResultSet set = connection.createStatement().executeQuery(sql)) {
            while (set.next()) {
                final String key = set.getString(MultiMapColumns.multimapKey.getName());
                final String value = set.getString(MultiMapColumns.multimapValue.getName());
                map.put(key, value);
            }
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
        return map;
    }

    @Override
    public final void create() {
        // An existing table is used as it is, without any check of its columns.
        if (DbTableUtils.tableExists(connection, tableName)) {
            return;
        }
        try {
            // Both columns form the primary key, which the insert statement's conflict clause
            // relies on.
            DbTableUtils.createTableWithPrimaryKeys(connection, tableName, MultiMapColumns.getColumns(),
                    List.of(MultiMapColumns.multimapKey.getName(),
                            MultiMapColumns.multimapValue.getName()));
        } catch (final SQLException e) {
            DbTableUtils.handleSqlException(Level.FATAL, e);
        }
    }

    @Override
    public final void close() {
    }
}

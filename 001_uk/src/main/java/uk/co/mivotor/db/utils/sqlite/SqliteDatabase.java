/*
 * Opens a new SQLite connection to one database file for each operation, applies per-connection
 * settings and returns a proxied connection that retries busy errors and serialises transactions.
 * The typed helpers build SQL with SqlBuilder from TableDefinition and Column objects, bind values
 * as parameters and close their connection before returning. Upserts send many rows as one batch
 * in one transaction. Grouped queries turn a two-column result into a map from the first column's
 * text to the second as a long, and deletes remove rows by a single comparison. A failed connect
 * becomes an SQLException through requireConnection.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.ConnectionInitialiser;
import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.sqlbuilder.SortOrder;
import uk.co.mivotor.utils.sqlbuilder.SqlBuilder;

public class SqliteDatabase implements ConnectionSource {

    private static final Logger logger = LogManager.getLogger(SqliteDatabase.class);

    /**
     * Passed to SQLite's busy_timeout, so the driver itself waits up to 5 s for a lock before
     * reporting SQLITE_BUSY; the proxy's own retries come on top of that.
     */
    private static final int BUSY_TIMEOUT_MS = 5_000;

    private static String PRIMARY_KEY_SQL = "INTEGER PRIMARY KEY AUTOINCREMENT";

    private final Path path;
    private final int busyTimeoutMs;

    public SqliteDatabase(String path) {
        this(Path.of(path));
    }

    /**
     * Creating the parent directories here lets the first connect create the database file; a
     * failure is only logged, so it shows up later as a failed connection.
     */
    public SqliteDatabase(Path path) {
        this.path = path;
        this.busyTimeoutMs = BUSY_TIMEOUT_MS;

        Path parent = path.getParent();
        if (parent != null) {
            try {
                Files.createDirectories(parent);
            } catch (IOException e) {
                logger.error("Failed to create directory: {}", parent, e);
            }
        }
    }

    /**
     * The initialiser runs on a proxied connection that is closed afterwards, whether or not it
     * throws.
     */
    public final void initialiseSchema(ConnectionInitialiser initialiser) throws SQLException {
        try (Connection connection = requireConnection("initialise")) {
            initialiser.initialise(connection);
        }
    }

    /**
     * Returns null rather than throwing when opening or configuring fails; the exception goes to
     * DbTableUtils.handleSqlException at WARN, and any half-open connection is closed, with a
     * close failure added as suppressed.
     */
    @Nullable
    @Override
    public final Connection connect(String caller) {
        Connection conn = null;
        try {
            conn = DriverManager.getConnection("jdbc:sqlite:" + path);
            try (Statement stmt = conn.createStatement()) {
                stmt.execute("PRAGMA journal_mode=WAL");
                stmt.execute("PRAGMA synchronous=NORMAL");
                stmt.execute("PRAGMA busy_timeout=" + busyTimeoutMs);
                stmt.execute("PRAGMA foreign_keys = ON");
                stmt.execute("PRAGMA cache_size=-8000");
                stmt.execute("PRAGMA mmap_size=268435456");
            }
            conn = ConnectionProxies.wrap(conn);
        } catch (SQLException e) {
            DbTableUtils.handleSqlException(Level.WARN, e);
            if (conn != null) {
                try {
                    conn.close();
                } catch (SQLException closeError) {
                    e.addSuppressed(closeError);
                }
                conn = null;
            }
        }
        return conn;
    }

    /**
     * Only logs: connections are opened and closed per operation, so this object holds none.
     */
    @Override
    public final void close() {
        logger.info("SqliteDatabase shutdown: {}", path);
    }

    /**
     * Measured on the database file's own path; File.getUsableSpace returns 0 when the path does
     * not name a partition.
     */
    @Override
    public final long getUsableSpace2() {
        return path.toFile().getUsableSpace();
    }

    /**
     * In WAL mode SQLite keeps the -wal and -shm files beside the database, so all three paths are
     * removed.
     */
    public static void deleteDatabaseFiles(String dbPath) {
        FileUtils2.forceDelete(new File(dbPath));
        FileUtils2.forceDelete(new File(dbPath + "-wal"));
        FileUtils2.forceDelete(new File(dbPath + "-shm"));
    }

    // =========================================================================
    // Typed Batch Upsert Operations
    // =========================================================================

    /**
     * Batch upsert with SUM conflict resolution.
     * On conflict, adds excluded.{conflictColumn} to existing value.
     */
    public final void batchUpsertSum(
            TableDefinition table,
            Column<?> conflictColumn,
            List<Map<Column<?>, Object>> rows) throws SQLException {
        // Example: an existing count of 3 and an incoming 2 for the same key leave 5. The column
        // name is put into the SQL text; only the row values are bound.
        String updateSql = conflictColumn.name() + " = " + conflictColumn.name() + " + excluded." + conflictColumn.name();
        executeBatchUpsert(table, updateSql, rows, "batchUpsertSum");
    }

    /**
     * Batch upsert with MAX conflict resolution.
     * On conflict, keeps the maximum of existing and new values.
     */
    public final void batchUpsertMax(
            TableDefinition table,
            Column<?> conflictColumn,
            List<Map<Column<?>, Object>> rows) throws SQLException {
        // Example: existing 7 and incoming 4 leave 7, and existing 4 and incoming 7 also leave 7.
        String updateSql = conflictColumn.name() + " = MAX(" + conflictColumn.name() + ", excluded." + conflictColumn.name() + ")";
        executeBatchUpsert(table, updateSql, rows, "batchUpsertMax");
    }

    /**
     * Executes a batch upsert using the provided UPDATE SET clause.
     */
    private void executeBatchUpsert(
            TableDefinition table,
            String updateSql,
            List<Map<Column<?>, Object>> rows,
            String operation) throws SQLException {
        // An empty list returns before any connection is opened.
        if (rows.isEmpty()) return;

        // The table's column order fixes the placeholder order; each row map is read by Column,
        // and a column missing from a row is bound as null.
        List<Column<?>> columns = table.columns();
        List<String> columnNames = columns.stream().map(Column::name).toList();
        // The conflict target is the primary-key columns, so a row whose key already exists takes
        // the update clause instead of failing.
        String primaryKeys = table.primaryKeyColumns().stream()
                .map(Column::name)
                .collect(Collectors.joining(", "));

        String sql = SqlBuilder.create()
                .insertIntoList(table.name(), columnNames)
                .values(columns.size())
                .onConflictDoUpdate(primaryKeys, updateSql)
                .build();

        try (Connection conn = requireConnection(operation)) {
            // Turning autocommit off makes the whole batch one transaction committed at the end;
            // if any step throws, commit is never reached.
            conn.setAutoCommit(false);
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                for (Map<Column<?>, Object> row : rows) {
                    for (int i = 0; i < columns.size(); i++) {
                        ps.setObject(i + 1, row.get(columns.get(i)));
                    }
                    ps.addBatch();
                }
                // Each addBatch keeps the bindings current at that moment, so the one statement is
                // rebound for every row and all rows are sent here together.
                ps.executeBatch();
            }
            conn.commit();
        }
    }

    // =========================================================================
    // Typed Query Operations
    // =========================================================================

    /**
     * Returns the maximum value per group.
     */
    public final Map<String, Long> selectGroupedMax(
            TableDefinition table,
            Column<?> groupColumn,
            Column<?> valueColumn) throws SQLException {
        // Keys are the group column read as text and values are the MAX read with getLong, so a
        // NULL maximum comes back as 0; HashMap keeps no order.
        String sql = SqlBuilder.create()
                .selectColumns(groupColumn.name(), "MAX(" + valueColumn.name() + ")")
                .from(table.name())
                .groupBy(groupColumn.name())
                .build();
        return queryGroupedMap(sql, "selectGroupedMax", HashMap::new);
    }

    /**
     * Returns the maximum value per group within the filter column's range.
     */
    public final Map<String, Long> selectGroupedMaxFiltered(
            TableDefinition table,
            Column<?> groupColumn,
            Column<?> valueColumn,
            ColumnEntry filter) throws SQLException {
        // BETWEEN is inclusive at both ends, so rows equal to the start or the end are kept; start
        // and end are bound in that order.
        String sql = SqlBuilder.create()
                .selectColumns(groupColumn.name(), "MAX(" + valueColumn.name() + ")")
                .from(table.name())
                .where(filter.column().name() + " BETWEEN ? AND ?")
                .groupBy(groupColumn.name())
                .build();
        return queryGroupedMap(sql, "selectGroupedMaxFiltered", HashMap::new, filter.start(), filter.end());
    }

    /**
     * Returns the total sum per group.
     */
    public final Map<String, Long> selectGroupedSum(
            TableDefinition table,
            Column<?> groupColumn,
            Column<?> valueColumn) throws SQLException {
        // Same shape as selectGroupedMax, with SUM over every row of each group.
        String sql = SqlBuilder.create()
                .selectColumns(groupColumn.name(), "SUM(" + valueColumn.name() + ")")
                .from(table.name())
                .groupBy(groupColumn.name())
                .build();
        return queryGroupedMap(sql, "selectGroupedSum", HashMap::new);
    }

    /**
     * Returns the total sum per group within the filter column's range.
     */
    public final Map<String, Long> selectGroupedSumFiltered(
            TableDefinition table,
            Column<?> groupColumn,
            Column<?> valueColumn,
            ColumnEntry filter) throws SQLException {
        String sql = SqlBuilder.create()
                .selectColumns(groupColumn.name(), "SUM(" + valueColumn.name() + ")")
                .from(table.name())
                .where(filter.column().name() + " BETWEEN ? AND ?")
                .groupBy(groupColumn.name())
                .build();
        return queryGroupedMap(sql, "selectGroupedSumFiltered", HashMap::new, filter.start(), filter.end());
    }

    /**
     * Returns top N groups by sum, filtered by key prefix.
     */
    public final Map<String, Long> selectTopNGroupedSum(
            TableDefinition table,
            Column<?> groupColumn,
            Column<?> valueColumn,
            String keyPrefix,
            int limit) throws SQLException {
        // The prefix is bound as keyPrefix followed by %, so a % or _ inside it also acts as a
        // wildcard, and SQLite's LIKE ignores ASCII case by default. Rows come back largest total
        // first, LinkedHashMap keeps that order, and limit is bound last.
        String sql = SqlBuilder.create()
                .selectColumns(groupColumn.name(), "SUM(" + valueColumn.name() + ") as total")
                .from(table.name())
                .where(groupColumn.name() + " LIKE ?")
                .groupBy(groupColumn.name())
                .orderBy("total", SortOrder.DESC)
                .raw("LIMIT ?")
                .build();
        return queryGroupedMap(sql, "selectTopNGroupedSum", LinkedHashMap::new, keyPrefix + "%", limit);
    }

    /**
     * Returns top N groups by sum within the filter column's range, filtered by key prefix.
     */
    public final Map<String, Long> selectTopNGroupedSumFiltered(
            TableDefinition table,
            Column<?> groupColumn,
            Column<?> valueColumn,
            ColumnEntry filter,
            String keyPrefix,
            int limit) throws SQLException {
        // Parameters must follow placeholder order: the LIKE pattern, then the range start and
        // end, then the limit.
        String sql = SqlBuilder.create()
                .selectColumns(groupColumn.name(), "SUM(" + valueColumn.name() + ") as total")
                .from(table.name())
                .where(groupColumn.name() + " LIKE ?", filter.column().name() + " BETWEEN ? AND ?")
                .groupBy(groupColumn.name())
                .orderBy("total", SortOrder.DESC)
                .raw("LIMIT ?")
                .build();
        return queryGroupedMap(sql, "selectTopNGroupedSumFiltered", LinkedHashMap::new, keyPrefix + "%", filter.start(), filter.end(), limit);
    }

    /**
     * Returns daily counts for specific key, ordered by date.
     */
    public final Map<String, Long> selectDailyCounts(
            TableDefinition table,
            Column<?> keyColumn,
            Column<?> dateColumn,
            Column<?> valueColumn,
            String keyValue) throws SQLException {
        // Groups by the date column and sorts ascending on it, so the map iterates in date order;
        // for text dates that is string order.
        String sql = SqlBuilder.create()
                .selectColumns(dateColumn.name(), "SUM(" + valueColumn.name() + ")")
                .from(table.name())
                .where(keyColumn.name() + " = ?")
                .groupBy(dateColumn.name())
                .orderByDefault(dateColumn.name())
                .build();
        return queryGroupedMap(sql, "selectDailyCounts", LinkedHashMap::new, keyValue);
    }

    /**
     * Returns daily counts for specific key within a date range, ordered by date.
     */
    public final Map<String, Long> selectDailyCountsForDateRange(
            TableDefinition table,
            Column<?> keyColumn,
            Column<?> dateColumn,
            Column<?> valueColumn,
            String keyValue,
            ColumnEntry filter) throws SQLException {
        // The BETWEEN always applies to dateColumn; only the start and end of filter are used, and
        // its column is not read.
        String sql = SqlBuilder.create()
                .selectColumns(dateColumn.name(), "SUM(" + valueColumn.name() + ")")
                .from(table.name())
                .where(keyColumn.name() + " = ?", dateColumn.name() + " BETWEEN ? AND ?")
                .groupBy(dateColumn.name())
                .orderByDefault(dateColumn.name())
                .build();
        return queryGroupedMap(sql, "selectDailyCountsForDateRange", LinkedHashMap::new, keyValue, filter.start(), filter.end());
    }

    // =========================================================================
    // Typed Delete Operations
    // =========================================================================

    /**
     * Deletes rows where column matches condition with given operator.
     *
     * @param table The table to delete from
     * @param column The column to filter on
     * @param operator SQL comparison operator (e.g., "=", "<", "<=")
     * @param value The value to compare against
     */
    public final void deleteWhere(
            TableDefinition table,
            Column<?> column,
            String operator,
            Object value) throws SQLException {
        // The operator is pasted into the SQL as given and only value is bound, so "<" deletes
        // rows whose column compares below value. It runs as one statement in autocommit.
        String sql = SqlBuilder.create()
                .deleteFrom(table.name())
                .where(column.name() + " " + operator + " ?")
                .build();
        try (Connection conn = requireConnection("deleteWhere");
             PreparedStatement ps = conn.prepareStatement(sql)) {
            ps.setObject(1, value);
            ps.executeUpdate();
        }
    }

    // =========================================================================
    // Helper Methods
    // =========================================================================

    private Connection requireConnection(String operation) throws SQLException {
        // Turns connect's null return into an SQLException naming the operation, so callers can
        // use try-with-resources without null checks.
        Connection connection = connect(operation);
        if (connection == null) {
            throw new SQLException("Failed to create connection for: " + operation);
        }
        return connection;
    }

    /**
     * The factory picks the map type: LinkedHashMap where the SQL orders rows, HashMap otherwise.
     * Params bind to placeholders 1, 2 and on in array order, and a repeated key would keep the
     * last row's value.
     */
    private <M extends Map<String, Long>> M queryGroupedMap(
            String sql,
            String operation,
            Supplier<M> mapFactory,
            Object... params) throws SQLException {
        M result = mapFactory.get();
        try (Connection conn = requireConnection(operation);
             PreparedStatement ps = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    result.put(rs.getString(1), rs.getLong(2));
                }
            }
        }
        return result;
    }
}

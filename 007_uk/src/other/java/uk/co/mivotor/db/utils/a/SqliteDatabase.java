/*
 * Wraps one SQLite file and builds SQL from table and column objects for batched upserts, grouped
 * sums, top-N lists, daily breakdowns and a single-condition delete. Every database operation
 * opens its own connection through requireConnection and closes it when done, so no connection is
 * held between calls. All read methods funnel into query, which binds positional parameters in the
 * order given and fills a map from the first two result columns; the map kind chosen decides
 * whether SQL row order survives. The constructor creates the file's parent directories before any
 * connection is made.
 */
package uk.co.mivotor.db.utils.a;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SqliteDatabase implements uk.co.mivotor.db.utils.id1792046545 {

  private static final Logger LOGGER = LogManager.getLogger(SqliteDatabase.class);
  private final Path path;
  private final int busyTimeout;

  public SqliteDatabase(Path path) {
    this.path = path;
    this.busyTimeout = 5000;
    // Makes sure the file's directory exists before the first connection; a failure is only
    // logged, so the constructor still succeeds.
    createParentDirectory();
  }

  @SneakyThrows
  @Override
  public void id1162298492(uk.co.mivotor.db.utils.id222405990 initialiser) {
    try (var connection = requireConnection("initialise")) {
      initialiser.initialise(connection);
    }
  }

  @Nullable
  @Override
  public Connection id1162298492(String sqlQueryName) {
    // Returns null instead of throwing when opening fails, after DbUtils.handleSqlException
    // reports the error at WARN; requireConnection is the path that turns null into an exception.
    Connection connection = null;
    try {
      connection = DriverManager.getConnection("jdbc:sqlite:" + path);
      try (var statement = connection.createStatement()) {
        statement.execute("PRAGMA journal_mode=WAL");
        statement.execute("PRAGMA busy_timeout=" + busyTimeout);
      }
    } catch (SQLException e) {
      uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.WARN, e);
    }
    return connection;
  }

  @Override
  public void id1162298492() {
    // Only logs, since no connection is kept open between calls.
    LOGGER.info("SqliteDatabase shutdown: {}", path);
  }

  @Override
  public long id1792046545() {
    // Free bytes on the partition holding the database path; File.getUsableSpace gives 0 when the
    // path does not name one.
    return path.toFile().getUsableSpace();
  }

  public void batchUpsertSum(
      id795471378 table,
      id countColumn,
      List<Map<id, Object>> rowValues)
      throws SQLException {
    // For a column whose id1162298492() gives count, the clause reads count = count +
    // excluded.count, so a stored 3 plus an incoming 2 becomes 5.
    batchUpsert(
        table,
        countColumn.id1162298492()
            + " = "
            + countColumn.id1162298492()
            + " + excluded."
            + countColumn.id1162298492(),
        rowValues,
        "batchUpsertSum");
  }

  public void batchUpsertMax(
      id795471378 table,
      id countColumn,
      List<Map<id, Object>> rowValues)
      throws SQLException {
    // Keeps the larger of stored and incoming: stored 5 with incoming 3 stays 5, incoming 8
    // replaces it.
    batchUpsert(
        table,
        countColumn.id1162298492()
            + " = MAX("
            + countColumn.id1162298492()
            + ", excluded."
            + countColumn.id1162298492()
            + ")",
        rowValues,
        "batchUpsertMax");
  }

  private void batchUpsert(
      id795471378 table,
      String conflictAssignment,
      List<Map<id, Object>> rowValues,
      String sqlQueryName)
      throws SQLException {
    // An empty list returns before any connection is opened.
    if (rowValues.isEmpty()) {
      return;
    }

    // Parameter positions follow the table's column list, and each row map is looked up by those
    // same column objects, so a row lacking a column binds null there.
    var columns = table.id1088776601();
    var columnNames = columns.stream().map(id::id1162298492).collect(Collectors.joining(", "));
    var placeholders = columns.stream().map(c -> "?").collect(Collectors.joining(", "));
    var conflictColumns =
        table.id222405990().stream()
            .map(id::id1162298492)
            .collect(Collectors.joining(", "));

    // With columns a, b, c and conflict columns a, b the text is INSERT INTO t (a, b, c) VALUES
    // (?, ?, ?) ON CONFLICT(a, b) DO UPDATE SET followed by the assignment.
    var sql =
        "INSERT INTO "
            + table.id()
            + " ("
            + columnNames
            + ") VALUES ("
            + placeholders
            + ") "
            + "ON CONFLICT("
            + conflictColumns
            + ") DO UPDATE SET "
            + conflictAssignment;

    try (var connection = requireConnection(sqlQueryName)) {
      // Autocommit is off so the whole batch commits once; if executeBatch throws, commit is
      // skipped and the connection closes with the work uncommitted.
      connection.setAutoCommit(false);
      try (var statement = connection.prepareStatement(sql)) {
        for (var rowValue : rowValues) {
          for (int i = 0; i < columns.size(); i++) {
            statement.setObject(i + 1, rowValue.get(columns.get(i)));
          }
          statement.addBatch();
        }
        statement.executeBatch();
      }
      connection.commit();
    }
  }

  public Map<String, Long> selectGroupedSum(
      id795471378 table,
      id keyCol,
      id countCol)
      throws SQLException {
    var sql =
        "SELECT "
            + keyCol.id1162298492()
            + ", SUM("
            + countCol.id1162298492()
            + ") "
            + "FROM "
            + table.id()
            + " GROUP BY "
            + keyCol.id1162298492();
    // HashMap, so the caller gets keys in no particular order.
    return query(sql, "selectGroupedSum", HashMap::new);
  }

  /**
   * Returns aggregated counts grouped by key for rows where the date {@code range} column falls
   * between the range start and end (inclusive). The {@code start} and {@code end} of the range are
   * stored as a {@link id1088776601}.
   */
  public Map<String, Long> selectGroupedSumFiltered(
      id795471378 table,
      id keyCol,
      id countCol,
      id1088776601 range)
      throws SQLException {
    // The BETWEEN placeholders are filled by the two range values passed to query, in that order.
    var dateCol = range.id1162298492();
    var sql =
        "SELECT "
            + keyCol.id1162298492()
            + ", SUM("
            + countCol.id1162298492()
            + ") "
            + "FROM "
            + table.id()
            + " "
            + "WHERE "
            + dateCol.id1162298492()
            + " BETWEEN ? AND ? "
            + "GROUP BY "
            + keyCol.id1162298492();
    return query(
        sql,
        "selectGroupedSumFiltered",
        HashMap::new,
        range.id(),
        range.id1088776601());
  }

  public Map<String, Long> selectTopNGroupedSum(
      id795471378 table,
      id keyCol,
      id countCol,
      String prefix,
      int limit)
      throws SQLException {
    var sql =
        "SELECT "
            + keyCol.id1162298492()
            + ", "
            + "SUM("
            + countCol.id1162298492()
            + ") as total "
            + "FROM "
            + table.id()
            + " "
            + "WHERE "
            + keyCol.id1162298492()
            + " LIKE ? "
            + "GROUP BY "
            + keyCol.id1162298492()
            + " "
            + "ORDER BY total DESC "
            + "LIMIT ?";
    // The % is appended here, so keys starting with prefix match; any % or _ inside prefix still
    // acts as a LIKE wildcard. LinkedHashMap keeps the ORDER BY total DESC order: totals a=7, b=9,
    // c=2 with limit 2 give {b=9, a=7}.
    return query(sql, "selectTopNGroupedSum", LinkedHashMap::new, prefix + "%", limit);
  }

  /**
   * Returns a LinkedHashMap with insertion order (ordered by total descending),
   * unlike {@link #selectGroupedSumFiltered} which returns a {@link HashMap}.
   */
  public Map<String, Long> selectTopNGroupedSumFiltered(
      id795471378 table,
      id keyCol,
      id countCol,
      id1088776601 range,
      String prefix,
      int limit)
      throws SQLException {
    var dateCol = range.id1162298492();
    var sql =
        "SELECT "
            + keyCol.id1162298492()
            + ", "
            + "SUM("
            + countCol.id1162298492()
            + ") as total "
            + "FROM "
            + table.id()
            + " "
            + "WHERE "
            + keyCol.id1162298492()
            + " LIKE ? AND "
            + dateCol.id1162298492()
            + " BETWEEN ? AND ? "
            + "GROUP BY "
            + keyCol.id1162298492()
            + " "
            + "ORDER BY total DESC "
            + "LIMIT ?";
    // Values follow their placeholders in the SQL text: LIKE pattern, the two BETWEEN bounds, then
    // LIMIT.
    return query(
        sql,
        "selectTopNGroupedSumFiltered",
        LinkedHashMap::new,
        prefix + "%",
        range.id(),
        range.id1088776601(),
        limit);
  }

  public Map<String, Long> selectDailyCounts(
      id795471378 table,
      id keyCol,
      id dateCol,
      id countCol,
      String exactKey)
      throws SQLException {
    var sql =
        "SELECT "
            + dateCol.id1162298492()
            + ", SUM("
            + countCol.id1162298492()
            + ") "
            + "FROM "
            + table.id()
            + " "
            + "WHERE "
            + keyCol.id1162298492()
            + " = ? "
            + "GROUP BY "
            + dateCol.id1162298492()
            + " "
            + "ORDER BY "
            + dateCol.id1162298492();
    // Result keys are date strings; LinkedHashMap keeps the ascending order from ORDER BY, and SUM
    // merges any rows sharing a date.
    return query(sql, "selectDailyCounts", LinkedHashMap::new, exactKey);
  }

  /**
   * Returns daily counts for rows matching an exact key where the date column
   * falls within the range of {@code range} (inclusive), ordered by date ascending.
   */
  public Map<String, Long> selectDailyCountsForDateRange(
      id795471378 table,
      id keyCol,
      id dateCol,
      id countCol,
      String exactKey,
      id1088776601 range)
      throws SQLException {
    var sql =
        "SELECT "
            + dateCol.id1162298492()
            + ", SUM("
            + countCol.id1162298492()
            + ") "
            + "FROM "
            + table.id()
            + " "
            + "WHERE "
            + keyCol.id1162298492()
            + " = ? "
            + "AND "
            + dateCol.id1162298492()
            + " BETWEEN ? AND ? "
            + "GROUP BY "
            + dateCol.id1162298492()
            + " "
            + "ORDER BY "
            + dateCol.id1162298492();
    return query(
        sql,
        "selectDailyCountsForDateRange",
        LinkedHashMap::new,
        exactKey,
        range.id(),
        range.id1088776601());
  }

  public void deleteWhere(
      id795471378 table,
      id column,
      String operator,
      Object value)
      throws SQLException {
    // operator goes into the SQL text as given and only value is bound, so operator must be a
    // valid SQL comparison token.
    var sql =
        "DELETE FROM "
            + table.id()
            + " WHERE "
            + column.id1162298492()
            + " "
            + operator
            + " ?";
    // Runs in autocommit mode, so the delete is committed when executeUpdate returns; the
    // affected-row count is discarded.
    try (var connection = requireConnection("deleteWhere");
        var statement = connection.prepareStatement(sql)) {
      statement.setObject(1, value);
      statement.executeUpdate();
    }
  }

  // ── Private helpers ─────────────────────────────────────────────────────────

  private Connection requireConnection(String sqlQueryName) throws SQLException {
    // Converts the nullable result of id1162298492(String) into an exception naming the operation,
    // so callers can open it in try-with-resources without a null check.
    var connection = id1162298492(sqlQueryName);
    if (connection == null) {
      throw new SQLException("Failed to create connection for: " + sqlQueryName);
    }
    return connection;
  }

  /**
   * Executes a GROUP BY query returning {@code Map<String, Long>} using the provided map supplier.
   */
  private <M extends Map<String, Long>> M query(
      String sql,
      String sqlQueryName,
      Supplier<M> mapFactory,
      Object... params)
      throws SQLException {
    // The supplier fixes iteration order: HashMap for plain grouping, LinkedHashMap where the SQL
    // orders rows. Each query groups by its first column, so no key is put twice.
    M result = mapFactory.get();
    try (var connection = requireConnection(sqlQueryName);
        var statement = connection.prepareStatement(sql)) {
      for (int i = 0; i < params.length; i++) {
        statement.setObject(i + 1, params[i]);
      }
      try (var resultSet = statement.executeQuery()) {
        while (resultSet.next()) {
          // getLong returns 0 for SQL NULL, so a NULL sum reads as 0.
          result.put(resultSet.getString(1), resultSet.getLong(2));
        }
      }
    }
    return result;
  }

  private void createParentDirectory() {
    Path parent = path.getParent();
    // getParent is null for a bare file name, in which case no directory is created.
    if (parent != null) {
      try {
        Files.createDirectories(parent);
      } catch (IOException e) {
        LOGGER.error("Failed to create directory: {}", parent, e);
      }
    }
  }
}

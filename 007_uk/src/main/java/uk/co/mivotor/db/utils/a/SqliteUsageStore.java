/*
 * Persists per-key usage numbers in one SQLite table with a row per key per day, writing either a
 * running sum or a running maximum, and reads them back grouped by key or by day. The constructor
 * opens the database file and creates the table, so a failure there surfaces as SQLException to
 * whoever builds the store. saveCounts prunes rows older than three years after each write;
 * saveMaxima does not prune. Range reads wrap the date column and the two bounds in a ColumnEntry
 * and pass it to the database helper with the shared table and column constants.
 */
package uk.co.mivotor.db.utils.a;

import java.nio.file.Path;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.db.utils.sqlite.Column;
import uk.co.mivotor.db.utils.sqlite.ColumnConstraint;
import uk.co.mivotor.db.utils.sqlite.ColumnEntry;
import uk.co.mivotor.db.utils.sqlite.SqliteDatabase;
import uk.co.mivotor.db.utils.sqlite.TableDefinition;
import uk.co.mivotor.utils.a.a.UsageDatabase;

/**
 * {@link UsageDatabase} backed by a {@link SqliteDatabase} at {@code
 * {dataPath}/analytics/events.db}. Each distinct event key gets one row per calendar day (the write
 * date). Write operations use UPSERT with SUM or MAX; reads aggregate over whatever period the
 * caller requests.
 */
public final class SqliteUsageStore implements UsageDatabase {

  /**
   * The columns and table are static and shared by every instance; eventCounts lists all three
   * columns, then eventKey and eventDate again as the identifying pair behind one row per key per
   * day.
   */
  private static final Column<String> eventKey =
      new Column<>("event_key", ColumnConstraint.TEXT_NOT_NULL);
  private static final Column<String> eventDate =
      new Column<>("event_date", ColumnConstraint.TEXT_NOT_NULL);
  private static final Column<Long> count =
      new Column<>("count", ColumnConstraint.INTEGER_NOT_NULL_DEFAULT_ZERO);
  private static final TableDefinition eventCounts =
      new TableDefinition(
          "event_counts", List.of(eventKey, eventDate, count), List.of(eventKey, eventDate));

  private final SqliteDatabase database;

  public SqliteUsageStore(Path dataPath) throws SQLException {
    database = new SqliteDatabase(dataPath.resolve("analytics").resolve("events.db"));
    // The initialiser runs the table's create statement on the connection it is given; the null
    // check turns a missing connection into SQLException with SQLState 08004 instead of a
    // NullPointerException.
    database.initialiseSchema(
        connection -> {
          if (connection == null) {
            throw new java.sql.SQLException("Connection cannot be null", "08004");
          }
          try (var statement = connection.createStatement()) {
            statement.execute(eventCounts.toCreateSql());
          }
        });
  }

  @Override
  public String getDatabasePath() {
    return "";
  }

  @Override
  public void saveCounts(Map<String, Long> batch) throws java.sql.SQLException {
    if (batch.isEmpty()) {
      return;
    }

    // LocalDate.toString gives yyyy-MM-dd, so text order of eventDate matches date order; the
    // cutoff below and all range reads rely on that. Every row in one batch gets the same date.
    var today = LocalDate.now().toString();
    var threeYearsAgo = LocalDate.now().minusYears(3).toString();

    var rows =
        batch.entrySet().stream().map(entry ->
            Map.<Column<?>, Object>of(eventKey, entry.getKey(), eventDate, today, count, entry.getValue()))
            .toList();
    // Merged by sum per key and day: saving {a=3} twice on one day leaves one row for a holding 6.
    database.batchUpsertSum(eventCounts, count, rows);

    // Runs after the upsert and removes rows strictly before the cutoff: a row dated exactly three
    // years back stays, one a day older goes.
    database.deleteWhere(eventCounts, eventDate, "<", threeYearsAgo);
  }

  @Override
  public uk.co.mivotor.utils.a.a.UsageStore getStore() {
    // Each call returns a fresh in-memory instance; nothing here keeps a reference to it.
    return new uk.co.mivotor.utils.a.a.InMemoryUsageStore();
  }

  @Override
  public void saveMaxima(Map<String, Long> sizes) throws java.sql.SQLException {
    if (sizes.isEmpty()) {
      return;
    }
    var today = LocalDate.now().toString();
    // Same row shape as saveCounts but merged by maximum: saving 5 then 3 for one key on one day
    // leaves 5.
    var rows =
        sizes.entrySet().stream().map(entry ->
            Map.<Column<?>, Object>of(eventKey, entry.getKey(), eventDate, today, count, entry.getValue()))
            .toList();
    database.batchUpsertMax(eventCounts, count, rows);
  }

  @Override
  public Map<String, Long> readMaxValues() throws java.sql.SQLException {
    // Groups across all stored days, so each key returns its highest daily value.
    return database.selectGroupedMax(eventCounts, eventKey, count);
  }

  @Override
  public Map<String, Long> readMaxValuesForRange(String start, String end)
      throws java.sql.SQLException {
    // start and end are compared as text against stored dates, so they need the same yyyy-MM-dd
    // form the save methods write.
    var range =
        new ColumnEntry<>(eventDate, start, end);
    return database.selectGroupedMaxFiltered(eventCounts, eventKey, count, range);
  }

  @Override
  public Map<String, Long> readSavedCounts() throws java.sql.SQLException {
    return database.selectGroupedSum(eventCounts, eventKey, count);
  }

  @Override
  public Map<String, Long> readCountsForRange(String start, String end)
      throws java.sql.SQLException {
    var range =
        new ColumnEntry<>(eventDate, start, end);
    return database.selectGroupedSumFiltered(eventCounts, eventKey, count, range);
  }

  @Override
  public Map<String, Long> readTopCounts(String prefix, int limit)
      throws java.sql.SQLException {
    return database.selectTopNGroupedSum(eventCounts, eventKey, count, prefix, limit);
  }

  @Override
  public Map<String, Long> readTopCountsForRange(
      String prefix, int limit, String start, String end)
      throws java.sql.SQLException {
    var range =
        new ColumnEntry<>(eventDate, start, end);
    return database.selectTopNGroupedSumFiltered(
        eventCounts, eventKey, count, range, prefix, limit);
  }

  @Override
  public Map<String, Long> readDailyCounts(String key) throws java.sql.SQLException {
    return database.selectDailyCounts(eventCounts, eventKey, eventDate, count, key);
  }

  @Override
  public Map<String, Long> readDailyCounts(
      String key, String start, String end) throws java.sql.SQLException {
    var range =
        new ColumnEntry<>(eventDate, start, end);
    return database.selectDailyCountsForDateRange(
        eventCounts, eventKey, eventDate, count, key, range);
  }
}

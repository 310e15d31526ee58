/*
 * Keeps per-day event counters in one SQLite table keyed by event key and date, meeting the
 * UsageDatabase contract through SqliteDatabase's typed helpers. Writes stamp every update with
 * today's date, so each key has at most one row per day: counts add into that row and max values
 * keep the larger. Reads aggregate across days, over all rows or over an inclusive date range.
 * Daily reads return one total per date for one key. Dates are ISO text, which sorts in date
 * order, so string comparison and BETWEEN work on them.
 */
package uk.co.mivotor.db.utils.sqlite;

import java.nio.file.Path;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.utils.analytics.usage.InMemoryUsageStore;
import uk.co.mivotor.utils.analytics.usage.UsageDatabase;
import uk.co.mivotor.utils.analytics.usage.UsageRecorder;

/**
 * Typed event counter store backed by a single SQLite {@code event_counts} table.
 */
public final class EventCountStore implements UsageDatabase {

    private static Column<String> keyColumn = new Column("event_key", ColumnConstraint.TEXT_NOT_NULL);
    private static Column<String> dateColumn = new Column("event_date", ColumnConstraint.TEXT_NOT_NULL);
    private static Column<Long> countColumn = new Column("count", ColumnConstraint.INTEGER_NOT_NULL_DEFAULT_ZERO);

    /**
     * The primary key (event_key, event_date) is the conflict target for both upserts.
     */
    private static TableDefinition eventCountsTable = new TableDefinition("event_counts",
            List.of(keyColumn, dateColumn, countColumn),
            List.of(keyColumn, dateColumn));

    private final SqliteDatabase database;

    /**
     * The database file is analytics/events.db under path, and the table's create SQL runs here on
     * a new connection.
     */
    public EventCountStore(Path path) throws SQLException {
        database = new SqliteDatabase(path.resolve("analytics").resolve("events.db"));
        database.initialiseSchema(conn -> {
            if (conn == null) {
                throw new SQLException("Connection cannot be null", "08004");
            }
            try (Statement s = conn.createStatement()) {
                s.execute(eventCountsTable.toCreateSql());
            }
        });
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void writeCounts(Map<String, Long> updates) throws SQLException {
        if (updates.isEmpty()) return;
        // LocalDate.toString gives yyyy-MM-dd, so the cutoff comparison is chronological; rows
        // dated more than three years before today are removed after each write.
        String today = LocalDate.now().toString();
        String cutoff = LocalDate.now().minusYears(3).toString();

        // Map.of rejects null keys and values, so a null event key or count makes this throw
        // before anything is written.
        List<Map<Column<?>, Object>> rows = updates.entrySet().stream()
                .map(e -> (Map<Column<?>, Object>) Map.<Column<?>, Object>of(
                        keyColumn, e.getKey(),
                        dateColumn, today,
                        countColumn, e.getValue()))
                .toList();
        // Example: today's row for a key holds 3 and the update carries 2, so it becomes 5. The
        // upsert and the delete use separate connections and are not one transaction.
        database.batchUpsertSum(eventCountsTable, countColumn, rows);
        database.deleteWhere(eventCountsTable, dateColumn, "<", cutoff);
    }

    /**
     * Each call returns a new InMemoryUsageStore instance.
     */
    @Override
    public UsageRecorder getRecorder() {
        return new InMemoryUsageStore();
    }

    /**
     * Unlike writeCounts, this does not remove old rows.
     */
    @Override
    public void writeMaxValues(Map<String, Long> updates) throws SQLException {
        if (updates.isEmpty()) return;
        String today = LocalDate.now().toString();
        List<Map<Column<?>, Object>> rows = updates.entrySet().stream()
                .map(e -> (Map<Column<?>, Object>) Map.<Column<?>, Object>of(
                        keyColumn, e.getKey(),
                        dateColumn, today,
                        countColumn, e.getValue()))
                .toList();
        database.batchUpsertMax(eventCountsTable, countColumn, rows);
    }

    /**
     * The maximum is taken over every day's row of each key.
     */
    @Override
    public Map<String, Long> readMaxValues() throws SQLException {
        return database.selectGroupedMax(eventCountsTable, keyColumn, countColumn);
    }

    @Override
    public Map<String, Long> readMaxValuesForRange(String fromDate, String toDate) throws SQLException {
        return database.selectGroupedMaxFiltered(eventCountsTable, keyColumn, countColumn,
                new ColumnEntry<>(dateColumn, fromDate, toDate));
    }

    @Override
    public Map<String, Long> readEventCounts() throws SQLException {
        return database.selectGroupedSum(eventCountsTable, keyColumn, countColumn);
    }

    @Override
    public Map<String, Long> readEventCountsForRange(String fromDate, String toDate) throws SQLException {
        return database.selectGroupedSumFiltered(eventCountsTable, keyColumn, countColumn,
                new ColumnEntry<>(dateColumn, fromDate, toDate));
    }

    /**
     * keyPrefix is used as a LIKE prefix, and the result iterates largest total first.
     */
    @Override
    public Map<String, Long> readTopEventCounts(String keyPrefix, int limit) throws SQLException {
        return database.selectTopNGroupedSum(eventCountsTable, keyColumn, countColumn, keyPrefix, limit);
    }

    @Override
    public Map<String, Long> readTopEventCountsForRange(String keyPrefix, int limit, String fromDate, String toDate) throws SQLException {
        return database.selectTopNGroupedSumFiltered(eventCountsTable, keyColumn, countColumn,
                new ColumnEntry<>(dateColumn, fromDate, toDate), keyPrefix, limit);
    }

    /**
     * One entry per date for the key, in ascending date order.
     */
    @Override
    public Map<String, Long> readDailyCounts(String eventKey) throws SQLException {
        return database.selectDailyCounts(eventCountsTable, keyColumn, dateColumn, countColumn, eventKey);
    }

    @Override
    public Map<String, Long> readDailyCountsForRange(String eventKey, String fromDate, String toDate) throws SQLException {
        return database.selectDailyCountsForDateRange(eventCountsTable, keyColumn, dateColumn, countColumn,
                eventKey, new ColumnEntry<>(dateColumn, fromDate, toDate));
    }
}

/*
 * Reads and writes rows of the import_event table over one shared JDBC connection, one row per
 * import run with its time span, line counts and per-status and per-agent hit counts. The
 * constructor builds five reusable statements from that connection: a MIN/MAX date-range query, an
 * unfiltered select, a select filtered by site URL, an insert and an update keyed by ID. insert
 * gives a new event its generated id, and record and delete then act on that id. After changing a
 * row, both record and delete drop the optimised view tables whose dates overlap the event's span.
 * getSummary adds up the counters over all rows in a single query.
 */
package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.analyser.db.tables.ImportEventTable;
import uk.co.mivotor.analyser.db.tables.ImportEvent;
import uk.co.mivotor.db.utils.PreparedQuery;
import uk.co.mivotor.db.utils.UpdateStatement;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.Q.SqlQuery;
import uk.co.mivotor.utils.utils.DateRange;

public class ImportEventOperations {
  private static final Logger LOG = LogManager.getLogger(ImportEventOperations.class);

  private final PreparedQuery<DateRange> dateRangeTable;
  private final PreparedQuery<ImportEvent> importEvents;
  private final PreparedQuery<ImportEvent> importEventsFiltered;
  private final uk.co.mivotor.db.utils.InsertStatement<ImportEvent> importEventRecords;
  private final UpdateStatement<ImportEvent> importEventLookup;
  /**
   * Besides feeding the prepared statements, this connection is used directly by delete and by the
   * summary query.
   */
  private final Connection connection;

  /**
   * All five statements are built once here from the same connection, so each public call reuses
   * them rather than preparing new SQL, apart from delete and getSummary.
   */
  public ImportEventOperations(Connection connection) {
    this.connection = connection;
    this.dateRangeTable = createDateRangeTable(connection);
    this.importEvents = createImportEventTable(connection);
    this.importEventsFiltered = createFilteredImportEventTable(connection);
    this.importEventRecords = createImportEventRecords(connection);
    this.importEventLookup = createImportEventLookup(connection);
  }

  /**
   * Stamps the event with the current time before writing it, then gives it the id that the
   * database generated for the row, which the imported lines refer to.
   */
  @SneakyThrows
  public final void insert(ImportEvent importEvent) {
    importEvent.setTimestamp(System.currentTimeMillis());
    // TIMESTAMP is among the insert columns, so the time set just above is what gets stored; ID is
    // not, which is why the value comes back from the database instead.
    int id = importEventRecords.insert(importEvent);
    importEvent.setEventId(id);
  }

  @SneakyThrows
  public final void record(ImportEvent importEvent) {
    // The update's WHERE clause binds ID, so the event must already carry the id set by insert or
    // read back from the table; every other listed column is overwritten from the object.
    importEventLookup.update(importEvent);
    // Runs after the update so that views overlapping the event's stored span are dropped once the
    // row holds its new values.
    updateDateRange(importEvent);
  }

  @SneakyThrows
  public final void delete(ImportEvent importEvent) {
    // Times the delete together with the view drop, and the elapsed time is logged at the end.
    StopWatch sw = new StopWatch();
    sw.start();
    LOG.info(() -> "Deleting importEvent: "+importEvent);
    try(Statement statement = connection.createStatement()) {
      // Removes only the row whose ID equals the event's id; no other table is touched by this
      // statement.
      statement.execute(SqlQuery.create().deleteFrom("import_event")
          .where(ImportEventTable.ID.getName()+" = "+ importEvent.getEventId()).sql());
    }
    // The span comes from the passed object, not from the deleted row, so the object must carry
    // the same first and last event times that were stored.
    updateDateRange(importEvent);
    LOG.info(() -> "Deleted importEvent in "+sw.snapshot());
  }

  public final List<ImportEvent> getImportEvents() {
    return importEvents.execute();
  }

  public final DateRange getDateRange() {
    DateRange result = null;
    List<DateRange> dateRange = dateRangeTable.execute();

    // An aggregate query on an empty table still returns one row, but its MIN and MAX are NULL, so
    // the mapper yields null and this branch returns DateRange.NULL instead of null.
    if (dateRange == null || dateRange.isEmpty() || dateRange.getFirst() == null) {
      result = DateRange.NULL;
    } else {
      return dateRange.getFirst();
    }

    return result;
  }

  public final List<ImportEvent> findByName(String name) {
    ImportEvent importEvent = new ImportEvent();
    importEvent.setSiteUrl(name);
    // A blank event with only its site URL set acts as the parameter holder for the single '?' in
    // the filter, which matches the URL exactly.
    return importEventsFiltered.execute(importEvent);
  }

  public final long getTotalDuration() {
    long duration = 0;
    // Re-runs the full unfiltered select on every call and adds up each row's processed-line
    // count; with no rows the result is 0.
    for (ImportEvent importEvent :importEvents.execute()) {
      duration += importEvent.getNumProcessedLines();
    }
    return duration;
  }

  private void updateDateRange(ImportEvent importEvent) {
    // Drops each optimised view table whose range intersects the span from the event's first to
    // last event time.
    OptimisedViewTables.dropIntersecting(connection, new DateRange(importEvent.getFirstEventTime(), importEvent.getLastEventTime()));
  }

  public final AnalyticsUsageStats getSummary() throws SQLException {
    // A new statement is prepared on each call from the current columns.
    try(ResultSet set = prepareSummaryStatement().executeQuery()) {
      // The SUM query has no GROUP BY, so it returns exactly one row even when the table is empty;
      // next() moves onto that row before it is read.
      set.next();
      return AnalyticsUsageStats.fromResultSet(set);
    }
  }

  private static PreparedQuery<DateRange> createDateRangeTable(Connection connection) {
    return new PreparedQuery<>(connection, "import_event",
        resultSet -> {
          DateRange result = null;

          // Both ends must be present; if either is NULL the mapper returns null rather than a
          // half-open range.
          if (resultSet.getTimestamp(1) != null && resultSet.getTimestamp(2) != null) {
            result = new DateRange(
                resultSet.getTimestamp(1).getTime(),
                resultSet.getTimestamp(2).getTime());
          }
          return result;
        },
        List.of(
            ImportEventTable.FIRST_EVENT_TIME,
            ImportEventTable.LAST_EVENT_TIME),
        // earliest start and latest end over all import events
        column -> column.equals(ImportEventTable.FIRST_EVENT_TIME.getName())
            ? "MIN(" + column + ")" : "MAX(" + column + ")");
  }

  /**
   * Selects every stored column, including ID, with no filter, so each row comes back as a fully
   * filled event; insert and update list the same fields except ID, so a column added to the table
   * has to be added to each of these lists to be written and read.
   */
  private static PreparedQuery<ImportEvent> createImportEventTable(Connection connection) {
    return new PreparedQuery<>(connection, "import_event",
        ImportEvent::new,
        List.of(ImportEventTable.ID,
            ImportEventTable.TIMESTAMP,
            ImportEventTable.FIRST_EVENT_TIME,
            ImportEventTable.LAST_EVENT_TIME,
            ImportEventTable.TOTAL_LINES,
            ImportEventTable.NUM_PROCESSED_LINES,
            ImportEventTable.NUM_ERRORS,
            ImportEventTable.FILENAME,
            ImportEventTable.SITE_URL,
            ImportEventTable.COMPLETED,
            ImportEventTable.LOG_TYPE,
            ImportEventTable.TOTAL_BYTES,
            ImportEventTable.TOTAL_CO2,
            ImportEventTable.NUM_1XX,
            ImportEventTable.NUM_2XX,
            ImportEventTable.NUM_3XX,
            ImportEventTable.NUM_4XX,
            ImportEventTable.NUM_5XX,
            ImportEventTable.NUM_BOT,
            ImportEventTable.NUM_BROWSER,
            ImportEventTable.NUM_SEARCH_ENGINE_BOT,
            ImportEventTable.NUM_AI_BOT,
            ImportEventTable.NUM_GOOGLE_BOT,
            ImportEventTable.NUM_GOOGLEBOT_DESKTOP,
            ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE,
            ImportEventTable.NUM_BING_BOT,
            ImportEventTable.NUM_YANDEX,
            ImportEventTable.NUM_BAIDU,
            ImportEventTable.NUM_OAI_SEARCH_BOT,
            ImportEventTable.NUM_CHAT_GPT_USER,
            ImportEventTable.NUM_GPT_BOT,
            ImportEventTable.NUM_CLAUDE_BOT,
            ImportEventTable.NUM_CLAUDE_SEARCH_BOT,
            ImportEventTable.NUM_CLAUDE_USER,
            ImportEventTable.NUM_PERPLEXITY_BOT,
            ImportEventTable.NUM_PERPLEXITY_USER));
  }

  /**
   * Same column list as the unfiltered query, with SITE_URL as the only bound parameter, filled
   * from the parameter object's site URL.
   */
  private static PreparedQuery<ImportEvent> createFilteredImportEventTable(Connection connection) {
    return new PreparedQuery<>(connection, "import_event",
        ImportEvent::new,
        List.of(ImportEventTable.ID,
            ImportEventTable.TIMESTAMP,
            ImportEventTable.FIRST_EVENT_TIME,
            ImportEventTable.LAST_EVENT_TIME,
            ImportEventTable.TOTAL_LINES,
            ImportEventTable.NUM_PROCESSED_LINES,
            ImportEventTable.NUM_ERRORS,
            ImportEventTable.FILENAME,
            ImportEventTable.SITE_URL,
            ImportEventTable.COMPLETED,
            ImportEventTable.LOG_TYPE,
            ImportEventTable.TOTAL_BYTES,
            ImportEventTable.TOTAL_CO2,
            ImportEventTable.NUM_1XX,
            ImportEventTable.NUM_2XX,
            ImportEventTable.NUM_3XX,
            ImportEventTable.NUM_4XX,
            ImportEventTable.NUM_5XX,
            ImportEventTable.NUM_BOT,
            ImportEventTable.NUM_BROWSER,
            ImportEventTable.NUM_SEARCH_ENGINE_BOT,
            ImportEventTable.NUM_AI_BOT,
            ImportEventTable.NUM_GOOGLE_BOT,
            ImportEventTable.NUM_GOOGLEBOT_DESKTOP,
            ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE,
            ImportEventTable.NUM_BING_BOT,
            ImportEventTable.NUM_YANDEX,
            ImportEventTable.NUM_BAIDU,
            ImportEventTable.NUM_OAI_SEARCH_BOT,
            ImportEventTable.NUM_CHAT_GPT_USER,
            ImportEventTable.NUM_GPT_BOT,
            ImportEventTable.NUM_CLAUDE_BOT,
            ImportEventTable.NUM_CLAUDE_SEARCH_BOT,
            ImportEventTable.NUM_CLAUDE_USER,
            ImportEventTable.NUM_PERPLEXITY_BOT,
            ImportEventTable.NUM_PERPLEXITY_USER),
        List.of(ImportEventTable.SITE_URL),
        ImportEventTable.SITE_URL.getName() + " =  ?");
  }

  @SneakyThrows
  private static uk.co.mivotor.db.utils.InsertStatement<ImportEvent> createImportEventRecords(Connection connection) {
    // ID is left out because the database generates it, and insert returns that value.
    return new uk.co.mivotor.db.utils.InsertStatement<>(
        connection,
        "import_event",
        List.of(ImportEventTable.TIMESTAMP,
            ImportEventTable.FILENAME,
            ImportEventTable.FIRST_EVENT_TIME,
            ImportEventTable.LAST_EVENT_TIME,
            ImportEventTable.TOTAL_LINES,
            ImportEventTable.NUM_PROCESSED_LINES,
            ImportEventTable.NUM_ERRORS,
            ImportEventTable.SITE_URL,
            ImportEventTable.COMPLETED,
            ImportEventTable.LOG_TYPE,
            ImportEventTable.TOTAL_BYTES,
            ImportEventTable.TOTAL_CO2,
            ImportEventTable.NUM_1XX,
            ImportEventTable.NUM_2XX,
            ImportEventTable.NUM_3XX,
            ImportEventTable.NUM_4XX,
            ImportEventTable.NUM_5XX,
            ImportEventTable.NUM_BOT,
            ImportEventTable.NUM_BROWSER,
            ImportEventTable.NUM_SEARCH_ENGINE_BOT,
            ImportEventTable.NUM_AI_BOT,
            ImportEventTable.NUM_GOOGLE_BOT,
            ImportEventTable.NUM_GOOGLEBOT_DESKTOP,
            ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE,
            ImportEventTable.NUM_BING_BOT,
            ImportEventTable.NUM_YANDEX,
            ImportEventTable.NUM_BAIDU,
            ImportEventTable.NUM_OAI_SEARCH_BOT,
            ImportEventTable.NUM_CHAT_GPT_USER,
            ImportEventTable.NUM_GPT_BOT,
            ImportEventTable.NUM_CLAUDE_BOT,
            ImportEventTable.NUM_CLAUDE_SEARCH_BOT,
            ImportEventTable.NUM_CLAUDE_USER,
            ImportEventTable.NUM_PERPLEXITY_BOT,
            ImportEventTable.NUM_PERPLEXITY_USER));
  }

  @SneakyThrows
  private static UpdateStatement<ImportEvent> createImportEventLookup(Connection connection) {
    // ID is missing from the SET list and appears only as the bound key in the WHERE clause, so an
    // event's id is never changed by an update.
    return new UpdateStatement<>(connection, "import_event",
        List.of(ImportEventTable.TIMESTAMP,
            ImportEventTable.FILENAME,
            ImportEventTable.FIRST_EVENT_TIME,
            ImportEventTable.LAST_EVENT_TIME,
            ImportEventTable.TOTAL_LINES,
            ImportEventTable.NUM_PROCESSED_LINES,
            ImportEventTable.NUM_ERRORS,
            ImportEventTable.SITE_URL,
            ImportEventTable.COMPLETED,
            ImportEventTable.LOG_TYPE,
            ImportEventTable.TOTAL_BYTES,
            ImportEventTable.TOTAL_CO2,
            ImportEventTable.NUM_1XX,
            ImportEventTable.NUM_2XX,
            ImportEventTable.NUM_3XX,
            ImportEventTable.NUM_4XX,
            ImportEventTable.NUM_5XX,
            ImportEventTable.NUM_BOT,
            ImportEventTable.NUM_BROWSER,
            ImportEventTable.NUM_SEARCH_ENGINE_BOT,
            ImportEventTable.NUM_AI_BOT,
            ImportEventTable.NUM_GOOGLE_BOT,
            ImportEventTable.NUM_GOOGLEBOT_DESKTOP,
            ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE,
            ImportEventTable.NUM_BING_BOT,
            ImportEventTable.NUM_YANDEX,
            ImportEventTable.NUM_BAIDU,
            ImportEventTable.NUM_OAI_SEARCH_BOT,
            ImportEventTable.NUM_CHAT_GPT_USER,
            ImportEventTable.NUM_GPT_BOT,
            ImportEventTable.NUM_CLAUDE_BOT,
            ImportEventTable.NUM_CLAUDE_SEARCH_BOT,
            ImportEventTable.NUM_CLAUDE_USER,
            ImportEventTable.NUM_PERPLEXITY_BOT,
            ImportEventTable.NUM_PERPLEXITY_USER),
        List.of(ImportEventTable.ID),
        ImportEventTable.ID.getName() + "= ?");
  }

  @SneakyThrows
  private PreparedStatement prepareSummaryStatement() {
    // Only counters that make sense to add across imports are listed; the time, file and URL
    // columns are left out.
    List<TableField> summaryColumns = List.of(
        ImportEventTable.NUM_PROCESSED_LINES,
        ImportEventTable.TOTAL_BYTES,
        ImportEventTable.TOTAL_CO2,
        ImportEventTable.NUM_1XX,
        ImportEventTable.NUM_2XX,
        ImportEventTable.NUM_3XX,
        ImportEventTable.NUM_4XX,
        ImportEventTable.NUM_5XX,
        ImportEventTable.NUM_BOT,
        ImportEventTable.NUM_BROWSER,
        ImportEventTable.NUM_SEARCH_ENGINE_BOT,
        ImportEventTable.NUM_AI_BOT,
        ImportEventTable.NUM_GOOGLE_BOT,
        ImportEventTable.NUM_GOOGLEBOT_DESKTOP,
        ImportEventTable.NUM_GOOGLEBOT_SMARTPHONE,
        ImportEventTable.NUM_BING_BOT,
        ImportEventTable.NUM_YANDEX,
        ImportEventTable.NUM_BAIDU,
        ImportEventTable.NUM_OAI_SEARCH_BOT,
        ImportEventTable.NUM_CHAT_GPT_USER,
        ImportEventTable.NUM_GPT_BOT,
        ImportEventTable.NUM_CLAUDE_BOT,
        ImportEventTable.NUM_CLAUDE_SEARCH_BOT,
        ImportEventTable.NUM_CLAUDE_USER,
        ImportEventTable.NUM_PERPLEXITY_BOT,
        ImportEventTable.NUM_PERPLEXITY_USER
    );

    // For a column named x the fragment is "SUM(x) as x", so the result keeps the plain column
    // names as labels, which the summary's result-set reader can then look up by name.
    String columnNames = StringUtils.join(summaryColumns.stream()
        .map(column -> String.format("SUM(%1$s) as %1$s", column.getName()))
        .toList(), ", ");

    String sql = "SELECT " + columnNames + " FROM import_event";
    return connection.prepareStatement(sql);
  }
}

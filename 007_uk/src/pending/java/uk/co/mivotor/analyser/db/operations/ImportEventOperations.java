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

import uk.co.mivotor.analyser.db.tables.id453105914;
import uk.co.mivotor.analyser.db.tables.id491830274;
import uk.co.mivotor.db.utils.id134565044;
import uk.co.mivotor.db.utils.id1763409420;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.utils.Q.id736830734;
import uk.co.mivotor.utils.utils.DateRange;

/**
 * Data access for the import_event table. Every helper built in the constructor targets that one
 * table, so rows written by insert or record are seen by getImportEvents, findByName,
 * getTotalDuration, getSummary and getDateRange on the same connection.
 */
public class ImportEventOperations {
  private static final Logger LOG = LogManager.getLogger(ImportEventOperations.class);

  private final id134565044<DateRange> dateRangeTable;
  private final id134565044<id491830274> importEvents;
  private final id134565044<id491830274> importEventsFiltered;
  private final uk.co.mivotor.db.utils.id647078399<id491830274> importEventRecords;
  private final id1763409420<id491830274> importEventLookup;
  private final Connection connection;

  /**
   * All five helpers are built eagerly here from the same connection, which this class keeps for
   * delete and getSummary but never closes.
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
   * Stamps the event with the current time before writing it, then overwrites that same field with
   * the value the write returns. After this call the field holds the value returned by the write,
   * not the timestamp.
   */
  public final void insert(id491830274 importEvent) {
    importEvent.id1162298492(System.currentTimeMillis());
    long id = importEventRecords.id1162298492(importEvent);
    importEvent.id1162298492(id);
  }

  /**
   * Writes through the lookup helper, which is keyed on the column compared with "= ?", and then
   * refreshes the stored date range. Order matters: the range is derived from the event's own
   * start and end, so it is updated after the row is written.
   */
  public final void record(id491830274 importEvent) {
    importEventLookup.id1162298492(importEvent);
    updateDateRange(importEvent);
  }

  /**
   * Checked SQL exceptions from the delete are rethrown unchecked by SneakyThrows, so callers see
   * them even though the signature declares none.
   */
  @SneakyThrows
  public final void delete(id491830274 importEvent) {
    StopWatch sw = new StopWatch();
    sw.start();
    LOG.info(() -> "Deleting importEvent: "+importEvent);
    // The id is concatenated into the WHERE clause, not bound as a parameter, so it must be a
    // plain numeric value. The statement is closed by try-with-resources before the range update
    // runs.
    try(Statement statement = connection.createStatement()) {
      statement.execute(id736830734.id1088776601().id1088776601("import_event")
          .id(id453105914.id1162298492.id1162298492()+" = "+ importEvent.id1162298492()).id());
    }
    // The range is refreshed from the deleted event's own start and end values, not recomputed
    // from the rows that remain.
    updateDateRange(importEvent);
    LOG.info(() -> "Deleted importEvent in "+sw.snapshot());
  }

  public final List<id491830274> getImportEvents() {
    return importEvents.id1162298492();
  }

  /**
   * Returns the default DateRange constant when the aggregate query yields no list, an empty list,
   * or a null first row. A null first row happens when either MIN or MAX is null, for example on
   * an empty table, because the row mapper then returns null.
   */
  public final DateRange getDateRange() {
    DateRange result = null;
    List<DateRange> dateRange = dateRangeTable.id1162298492();

    if (dateRange == null || dateRange.isEmpty() || dateRange.getFirst() == null) {
      result = DateRange.id1162298492;
    } else {
      return dateRange.getFirst();
    }

    return result;
  }

  /**
   * Builds a probe event holding only the name and queries the filtered helper, whose WHERE binds
   * a single column. The result may be empty but is whatever list that helper returns.
   */
  public final List<id491830274> findByName(String name) {
    id491830274 importEvent = new id491830274();
    importEvent.id(name);
    return importEventsFiltered.id1162298492(importEvent);
  }

  /**
   * Sums a per-event value over all rows loaded into memory. An empty table gives 0, and the long
   * sum is unchecked, so it would wrap silently past Long.MAX_VALUE.
   */
  public final long getTotalDuration() {
    long duration = 0;
    for (id491830274 importEvent :importEvents.id1162298492()) {
      duration += importEvent.id950495942();
    }
    return duration;
  }

  private void updateDateRange(id491830274 importEvent) {
    id647078399.id1162298492(connection, new DateRange(importEvent.id1088776601(), importEvent.id222405990()));
  }

  /**
   * The aggregate query always returns exactly one row, so next() is called without checking its
   * result. On an empty table every SUM is SQL NULL. The PreparedStatement itself is not closed
   * here; only the ResultSet is.
   */
  public final id1162298492 getSummary() throws SQLException {
    try(ResultSet set = prepareSummaryStatement().executeQuery()) {
      set.next();
      return id1162298492.id1162298492(set);
    }
  }

  /**
   * Single-row aggregate: the first listed column is wrapped in MIN and every other column in MAX.
   * For example, rows with start/end 10/20 and 5/30 give a range of 5 to 30.
   */
  private static id134565044<DateRange> createDateRangeTable(Connection connection) {
    return new id134565044<>(connection, "import_event",
        resultSet -> {
          DateRange result = null;

          // Both timestamps must be non-null; otherwise the row maps to null, which getDateRange
          // treats as empty.
          if (resultSet.getTimestamp(1) != null && resultSet.getTimestamp(2) != null) {
            result = new DateRange(
                resultSet.getTimestamp(1).getTime(),
                resultSet.getTimestamp(2).getTime());
          }
          return result;
        },
        List.of(
            id453105914.id1088776601,
            id453105914.id222405990),
        // earliest start and latest end over all import events
        column -> column.equals(id453105914.id1088776601.id1162298492())
            ? "MIN(" + column + ")" : "MAX(" + column + ")");
  }

  private static id134565044<id491830274> createImportEventTable(Connection connection) {
    return new id134565044<>(connection, "import_event",
        id491830274::new,
        List.of(id453105914.id1162298492,
            id453105914.id,
            id453105914.id1088776601,
            id453105914.id222405990,
            id453105914.id1792046545,
            id453105914.id795471378,
            id453105914.id950495942_2,
            id453105914.id2067973746,
            id453105914.id647078399,
            id453105914.id736830734,
            id453105914.id491830274,
            id453105914.id453105914,
            id453105914.id1302779386,
            id453105914.id134565044,
            id453105914.id536499388,
            id453105914.id1525003046,
            id453105914.id1017830957,
            id453105914.id1369318439,
            id453105914.id607020616,
            id453105914.id606827368,
            id453105914.id1397716326,
            id453105914.id1459003492,
            id453105914.id1763409420,
            id453105914.id2104310194,
            id453105914.id1260881473,
            id453105914.id28932602,
            id453105914.id2001053612,
            id453105914.id817838337,
            id453105914.id1887548110,
            id453105914.id629738839,
            id453105914.id2028457024,
            id453105914.id1675548606,
            id453105914.id2064278338,
            id453105914.id1152034810,
            id453105914.id320735032,
            id453105914.id2099371127));
  }

  /**
   * Same column list as the unfiltered reader, restricted by one bound parameter. The WHERE string
   * contains two spaces, which SQL tolerates.
   */
  private static id134565044<id491830274> createFilteredImportEventTable(Connection connection) {
    return new id134565044<>(connection, "import_event",
        id491830274::new,
        List.of(id453105914.id1162298492,
            id453105914.id,
            id453105914.id1088776601,
            id453105914.id222405990,
            id453105914.id1792046545,
            id453105914.id795471378,
            id453105914.id950495942_2,
            id453105914.id2067973746,
            id453105914.id647078399,
            id453105914.id736830734,
            id453105914.id491830274,
            id453105914.id453105914,
            id453105914.id1302779386,
            id453105914.id134565044,
            id453105914.id536499388,
            id453105914.id1525003046,
            id453105914.id1017830957,
            id453105914.id1369318439,
            id453105914.id607020616,
            id453105914.id606827368,
            id453105914.id1397716326,
            id453105914.id1459003492,
            id453105914.id1763409420,
            id453105914.id2104310194,
            id453105914.id1260881473,
            id453105914.id28932602,
            id453105914.id2001053612,
            id453105914.id817838337,
            id453105914.id1887548110,
            id453105914.id629738839,
            id453105914.id2028457024,
            id453105914.id1675548606,
            id453105914.id2064278338,
            id453105914.id1152034810,
            id453105914.id320735032,
            id453105914.id2099371127),
        List.of(id453105914.id647078399),
        id453105914.id647078399.id1162298492() + " =  ?");
  }

  /**
   * The insert column list omits the column that delete and the lookup match on, so that value is
   * supplied by the database and returned from the write.
   */
  private static uk.co.mivotor.db.utils.id647078399<id491830274> createImportEventRecords(Connection connection) {
    return new uk.co.mivotor.db.utils.id647078399<>(
        connection,
        "import_event",
        List.of(id453105914.id,
            id453105914.id2067973746,
            id453105914.id1088776601,
            id453105914.id222405990,
            id453105914.id1792046545,
            id453105914.id795471378,
            id453105914.id950495942_2,
            id453105914.id647078399,
            id453105914.id736830734,
            id453105914.id491830274,
            id453105914.id453105914,
            id453105914.id1302779386,
            id453105914.id134565044,
            id453105914.id536499388,
            id453105914.id1525003046,
            id453105914.id1017830957,
            id453105914.id1369318439,
            id453105914.id607020616,
            id453105914.id606827368,
            id453105914.id1397716326,
            id453105914.id1459003492,
            id453105914.id1763409420,
            id453105914.id2104310194,
            id453105914.id1260881473,
            id453105914.id28932602,
            id453105914.id2001053612,
            id453105914.id817838337,
            id453105914.id1887548110,
            id453105914.id629738839,
            id453105914.id2028457024,
            id453105914.id1675548606,
            id453105914.id2064278338,
            id453105914.id1152034810,
            id453105914.id320735032,
            id453105914.id2099371127));
  }

  /**
   * Column order must match the insert list above. The last two arguments name the bound key
   * column and its WHERE fragment.
   */
  private static id1763409420<id491830274> createImportEventLookup(Connection connection) {
    return new id1763409420<>(connection, "import_event",
        List.of(id453105914.id,
            id453105914.id2067973746,
            id453105914.id1088776601,
            id453105914.id222405990,
            id453105914.id1792046545,
            id453105914.id795471378,
            id453105914.id950495942_2,
            id453105914.id647078399,
            id453105914.id736830734,
            id453105914.id491830274,
            id453105914.id453105914,
            id453105914.id1302779386,
            id453105914.id134565044,
            id453105914.id536499388,
            id453105914.id1525003046,
            id453105914.id1017830957,
            id453105914.id1369318439,
            id453105914.id607020616,
            id453105914.id606827368,
            id453105914.id1397716326,
            id453105914.id1459003492,
            id453105914.id1763409420,
            id453105914.id2104310194,
            id453105914.id1260881473,
            id453105914.id28932602,
            id453105914.id2001053612,
            id453105914.id817838337,
            id453105914.id1887548110,
            id453105914.id629738839,
            id453105914.id2028457024,
            id453105914.id1675548606,
            id453105914.id2064278338,
            id453105914.id1152034810,
            id453105914.id320735032,
            id453105914.id2099371127),
        List.of(id453105914.id1162298492),
        id453105914.id1162298492.id1162298492() + "= ?");
  }

  @SneakyThrows
  private PreparedStatement prepareSummaryStatement() {
    // These columns are a subset of the event columns; each one must be numeric for SUM to be
    // valid.
    List<TableField> summaryColumns = List.of(
        id453105914.id795471378,
        id453105914.id453105914,
        id453105914.id1302779386,
        id453105914.id134565044,
        id453105914.id536499388,
        id453105914.id1525003046,
        id453105914.id1017830957,
        id453105914.id1369318439,
        id453105914.id607020616,
        id453105914.id606827368,
        id453105914.id1397716326,
        id453105914.id1459003492,
        id453105914.id1763409420,
        id453105914.id2104310194,
        id453105914.id1260881473,
        id453105914.id28932602,
        id453105914.id2001053612,
        id453105914.id817838337,
        id453105914.id1887548110,
        id453105914.id629738839,
        id453105914.id2028457024,
        id453105914.id1675548606,
        id453105914.id2064278338,
        id453105914.id1152034810,
        id453105914.id320735032,
        id453105914.id2099371127
    );

    // Each column is aliased to its own name, so the result row can be read by the same names. For
    // example, column x becomes "SUM(x) as x".
    String columnNames = StringUtils.join(summaryColumns.stream()
        .map(column -> String.format("SUM(%1$s) as %1$s", column.getName()))
        .toList(), ", ");

    String sql = "SELECT " + columnNames + " FROM import_event";
    return connection.prepareStatement(sql);
  }
}

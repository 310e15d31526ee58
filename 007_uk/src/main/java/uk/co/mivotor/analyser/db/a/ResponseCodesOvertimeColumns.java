/*
 * Declares the columns of the response-codes-over-time summary table. Each TableField pairs a
 * column name and SQL type with an IdentityConverter and an input/output type. getColumns returns
 * all 22 fields in a fixed order, held in an unmodifiable list.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.IdentityConverter;

public final class ResponseCodesOvertimeColumns {
  /**
   * Stored as an INT column and read and written as an int.
   */
  public static final TableField NUM_DAYS
      = new TableField(
      "num_days",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField UNIQUE_URLS
      = new TableField(
      "unique_urls",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  /**
   * The event total uses BIGINT with a long type, unlike the INT counters, so a large event total
   * is not limited to the int range.
   */
  public static final TableField TOTAL_EVENTS
      = new TableField(
      "total_events",
      "BIGINT",
      new IdentityConverter(),
      DbInputOutputType.LONG);
  /**
   * Byte totals also use BIGINT and long, since summed response sizes can exceed the int range.
   */
  public static final TableField TOTAL_BYTES
      = new TableField(
      "total_bytes",
      "BIGINT",
      new IdentityConverter(),
      DbInputOutputType.LONG);
  /**
   * The average is stored as a whole number in a BIGINT column, so any fraction is not kept.
   */
  public static final TableField AVG_BYTES
      = new TableField(
      "avg_bytes",
      "BIGINT",
      new IdentityConverter(),
      DbInputOutputType.LONG);
  /**
   * Held as DOUBLE PRECISION, the only floating-point column in the list.
   */
  public static final TableField TOT_CO2
      = new TableField(
      "tot_co2",
      "DOUBLE PRECISION",
      new IdentityConverter(),
      DbInputOutputType.DOUBLE);
  /**
   * The average time is stored in an INT column as a whole number.
   */
  public static final TableField AVG_TIME_TAKEN
      = new TableField(
      "avg_time_taken",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField CRAWL_ERRORS
      = new TableField(
      "crawl_errors",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  /**
   * One counter per status class, 1xx to 5xx, declared as five consecutive INT fields and listed
   * in the same order in COLUMNS.
   */
  public static final TableField NUM_1XX
      = new TableField(
      "num_1xx",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField NUM_2XX
      = new TableField(
      "num_2xx",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField NUM_3XX
      = new TableField(
      "num_3xx",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField NUM_4XX
      = new TableField(
      "num_4xx",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField NUM_5XX
      = new TableField(
      "num_5xx",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  /**
   * The matched and not-found fields and the following event counters are all INT with an int
   * input/output type.
   */
  public static final TableField MATCHED
      = new TableField(
      "matched",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField NO_IN_URL_DATA
      = new TableField(
      "no_in_url_data",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField NOT_IN_LOG_FILE
      = new TableField(
      "not_in_log_file",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  /**
   * Per-category event counts, one field per user agent group, in the order they appear in
   * COLUMNS.
   */
  public static final TableField BOT_EVENTS
      = new TableField(
      "bot_events",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField BROWSER_EVENTS
      = new TableField(
      "browser_events",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField SEARCH_ENGINE_EVENTS
      = new TableField(
      "search_engine_events",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField AI_BOT_EVENTS
      = new TableField(
      "ai_bot_events",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField GOOGLE_BOT_EVENTS
      = new TableField(
      "google_bot_events",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  public static final TableField UNKNOWN_USER_AGENT_EVENTS
      = new TableField(
      "unknown_user_agent_events",
      "INT",
      new IdentityConverter(),
      DbInputOutputType.INT);
  /**
   * The list order is the column order callers receive. Wrapping Arrays.asList in unmodifiableList
   * makes any attempt to add, remove or replace an element throw.
   */
  private static final List<TableField> COLUMNS
      = Collections.unmodifiableList(
      Arrays.asList(
          NUM_DAYS,
          UNIQUE_URLS,
          TOTAL_EVENTS,
          TOTAL_BYTES,
          AVG_BYTES,
          TOT_CO2,
          AVG_TIME_TAKEN,
          CRAWL_ERRORS,
          NUM_1XX,
          NUM_2XX,
          NUM_3XX,
          NUM_4XX,
          NUM_5XX,
          MATCHED,
          NO_IN_URL_DATA,
          NOT_IN_LOG_FILE,
          BOT_EVENTS,
          BROWSER_EVENTS,
          SEARCH_ENGINE_EVENTS,
          AI_BOT_EVENTS,
          GOOGLE_BOT_EVENTS,
          UNKNOWN_USER_AGENT_EVENTS
      )
  );

  /**
   * Returns the same shared unmodifiable list on every call.
   */
  public static List<TableField> getColumns() {
    return COLUMNS;
  }

}

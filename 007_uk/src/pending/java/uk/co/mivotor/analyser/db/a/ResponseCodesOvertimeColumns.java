package uk.co.mivotor.analyser.db.a;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id606827368;
import uk.co.mivotor.db.utils.id736830734;

/**
 * Column definitions for the response codes over time table. Each entry is a name, an SQL type,
 * and the Java input/output type used to read and write it.
 */
public final class ResponseCodesOvertimeColumns {
  public static final id606827368 NUM_DAYS
      = new id606827368(
      "num_days",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 UNIQUE_URLS
      = new id606827368(
      "unique_urls",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  /**
   * Event and byte totals use BIGINT and LONG, because sums over a whole log can exceed the INT
   * range. The per-day counters below stay INT.
   */
  public static final id606827368 TOTAL_EVENTS
      = new id606827368(
      "total_events",
      "BIGINT",
      new id736830734(),
      DbInputOutputType.LONG);
  public static final id606827368 TOTAL_BYTES
      = new id606827368(
      "total_bytes",
      "BIGINT",
      new id736830734(),
      DbInputOutputType.LONG);
  /**
   * avg_bytes holds an integer average. It is stored as BIGINT because it comes from long totals.
   */
  public static final id606827368 AVG_BYTES
      = new id606827368(
      "avg_bytes",
      "BIGINT",
      new id736830734(),
      DbInputOutputType.LONG);
  /**
   * CO2 values are fractional, so they are stored as double precision.
   */
  public static final id606827368 TOT_CO2
      = new id606827368(
      "tot_co2",
      "DOUBLE PRECISION",
      new id736830734(),
      DbInputOutputType.DOUBLE);
  public static final id606827368 AVG_TIME_TAKEN
      = new id606827368(
      "avg_time_taken",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 CRAWL_ERRORS
      = new id606827368(
      "crawl_errors",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NUM_1XX
      = new id606827368(
      "num_1xx",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NUM_2XX
      = new id606827368(
      "num_2xx",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NUM_3XX
      = new id606827368(
      "num_3xx",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NUM_4XX
      = new id606827368(
      "num_4xx",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NUM_5XX
      = new id606827368(
      "num_5xx",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 MATCHED
      = new id606827368(
      "matched",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NO_IN_URL_DATA
      = new id606827368(
      "no_in_url_data",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 NOT_IN_LOG_FILE
      = new id606827368(
      "not_in_log_file",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 BOT_EVENTS
      = new id606827368(
      "bot_events",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 BROWSER_EVENTS
      = new id606827368(
      "browser_events",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 SEARCH_ENGINE_EVENTS
      = new id606827368(
      "search_engine_events",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 AI_BOT_EVENTS
      = new id606827368(
      "ai_bot_events",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 GOOGLE_BOT_EVENTS
      = new id606827368(
      "google_bot_events",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  public static final id606827368 UNKNOWN_USER_AGENT_EVENTS
      = new id606827368(
      "unknown_user_agent_events",
      "INT",
      new id736830734(),
      DbInputOutputType.INT);
  /**
   * The list order sets the column order that callers rely on. Adding a column here means updating
   * every place that binds values to these columns by position. The list is unmodifiable, so
   * getColumns() can return it directly.
   */
  private static final List<id606827368> COLUMNS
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

  public static List<id606827368> getColumns() {
    return COLUMNS;
  }

}

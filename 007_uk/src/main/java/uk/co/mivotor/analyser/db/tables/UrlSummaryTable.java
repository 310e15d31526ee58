/*
 * Defines the URL summary table's columns as static TableField constants, all built when the class
 * initialises. The SQL type strings carry nullability and defaults, and two of the defaults are
 * concatenated from other classes. As a result, loading this class also initialises
 * BotVerificationStatus, whose constants call translate. Every reader lambda casts its argument to
 * TableRow, so passing any other row type fails with ClassCastException.
 */
package uk.co.mivotor.analyser.db.tables;

import static uk.co.mivotor.db.utils.EmbeddedDerbyDatabase.getAutoIncrementIntDataType;

import uk.co.mivotor.analyser.column.TableRow;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.db.utils.TableField;
import uk.co.mivotor.db.utils.DbInputOutputType;

/**
 * Column definitions for the URL summary table: each pairs a SQL name and type with a reader that
 * pulls the same-named cell from a TableRow, so the name string and the field key must stay
 * identical.
 */
public final class UrlSummaryTable {

	/**
	 * ID and POS are both identity columns, with arguments 1 and 0 passed to getAutoIncrementIntDataType.
	 */
	public static final TableField ID = new TableField("id", getAutoIncrementIntDataType(1), r -> ((TableRow) r).findColumn("id").getValue(), DbInputOutputType.INT);
	/**
	 * Unlike every other column here, the type strings of ID and POS come from a method call
	 * rather than a literal, so their exact definition depends on EmbeddedDerbyDatabase.
	 */
	public static final TableField POS = new TableField("pos", getAutoIncrementIntDataType(0), r -> ((TableRow) r).findColumn("pos").getValue(), DbInputOutputType.INT);
	/**
	 * All text columns in this class use VARCHAR(10000) with no NOT NULL, so a missing value is
	 * accepted as SQL NULL.
	 */
	public static final TableField URL = new TableField("url", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("url").getValue(), DbInputOutputType.STRING);
	/**
	 * NOT NULL DEFAULT 0 means an insert that leaves this column out stores 0, while an explicit
	 * null is rejected.
	 */
	public static final TableField NUM_EVENTS = new TableField("num_events", "int NOT NULL DEFAULT 0", r -> ((TableRow) r).findColumn("num_events").getValue(), DbInputOutputType.INT);
	/**
	 * Same rule for a double: an omitted value becomes 0.0, so percentages never read back as
	 * null.
	 */
	public static final TableField PERCENT_EVENTS = new TableField("percent_events", "DOUBLE PRECISION DEFAULT 0 NOT NULL", r -> ((TableRow) r).findColumn("percent_events").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField LAST_RESPONSE_CODE = new TableField("last_response_code", "INT", r -> ((TableRow) r).findColumn("last_response_code").getValue(), DbInputOutputType.INT);
	/**
	 * Both response times are NOT NULL with no default, so every insert must supply a value or the
	 * database rejects the row.
	 */
	public static final TableField TIME_OF_LAST_RESPONSE = new TableField("time_of_last_response", "TIMESTAMP NOT NULL", r -> ((TableRow) r).findColumn("time_of_last_response").getValue(), DbInputOutputType.TIMESTAMP);
	public static final TableField TIME_OF_FIRST_RESPONSE = new TableField("time_of_first_response", "TIMESTAMP NOT NULL", r -> ((TableRow) r).findColumn("time_of_first_response").getValue(), DbInputOutputType.TIMESTAMP);
	/**
	 * Plain nullable INT with no default; an omitted value stays NULL.
	 */
	public static final TableField DAYS_SINCE_LAST_CRAWL = new TableField("days_since_last_crawl", "INT", r -> ((TableRow) r).findColumn("days_since_last_crawl").getValue(), DbInputOutputType.INT);
	/**
	 * The default is fixed into the type string at class initialisation. UNKNOWN.code() is 3,
	 * which gives "INTEGER NOT NULL DEFAULT 3", so rows inserted without a status map back to
	 * UNKNOWN through BotVerificationStatus.fromCode.
	 */
	public static final TableField BOT_VERIFICATION_STATUS = new TableField("bot_verification_status", "INTEGER NOT NULL DEFAULT " + BotVerificationStatus.UNKNOWN.code(), r -> ((TableRow) r).findColumn("bot_verification_status").getValue(), DbInputOutputType.INT);
	/**
	 * The default comes from FrontEndConfig.DEFAULT.getDbId(), read once when this class
	 * initialises; later changes to that value do not alter this string.
	 */
	public static final TableField BOT_VERIFICATION_DISPLAY_TYPE = new TableField("bot_verification_display_type", "INTEGER NOT NULL DEFAULT " + FrontEndConfig.DEFAULT.getDbId(), r -> ((TableRow) r).findColumn("bot_verification_display_type").getValue(), DbInputOutputType.INT);
	public static final TableField ISO_3166_2_DIGIT_COUNTRY_CODE = new TableField("iso_3166_2_digit_country_code", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("iso_3166_2_digit_country_code").getValue(), DbInputOutputType.STRING);
	public static final TableField COUNTRY_RANK = new TableField("country_rank", "INT", r -> ((TableRow) r).findColumn("country_rank").getValue(), DbInputOutputType.INT);
	/**
	 * CO2_GREEN defaults to 0 and cannot be null, whereas the average and total CO2 columns below
	 * are nullable with no default.
	 */
	public static final TableField CO2_GREEN = new TableField("co2_green", "DOUBLE PRECISION DEFAULT 0 NOT NULL", r -> ((TableRow) r).findColumn("co2_green").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField CONTENT_TYPE = new TableField("content_type", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("content_type").getValue(), DbInputOutputType.STRING);
	public static final TableField TOTAL_BYTES = new TableField("total_bytes", "DOUBLE PRECISION", r -> ((TableRow) r).findColumn("total_bytes").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField AVERAGE_BYTES = new TableField("average_bytes", "DOUBLE PRECISION", r -> ((TableRow) r).findColumn("average_bytes").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField AVERAGE_CO2_GREEN = new TableField("average_co2_green", "DOUBLE PRECISION", r -> ((TableRow) r).findColumn("average_co2_green").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField TOTAL_CO2_GREEN = new TableField("total_co2_green", "DOUBLE PRECISION", r -> ((TableRow) r).findColumn("total_co2_green").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField AVERAGE_RESPONSE_TIME = new TableField("average_response_time", "DOUBLE PRECISION", r -> ((TableRow) r).findColumn("average_response_time").getValue(), DbInputOutputType.DOUBLE);
	public static final TableField CONTENT_GROUP_ID = new TableField("content_group_id", "INT", r -> ((TableRow) r).findColumn("content_group_id").getValue(), DbInputOutputType.INT);
	/**
	 * An omitted flag defaults to FALSE and cannot be null, so readers always get a definite
	 * boolean; IS_BLANK follows the same rule.
	 */
	public static final TableField INCONSISTENT = new TableField("inconsistent", "BOOLEAN NOT NULL DEFAULT FALSE", r -> ((TableRow) r).findColumn("inconsistent").getValue(), DbInputOutputType.BOOL);
	/**
	 * The five counters NUM_1XX to NUM_5XX share the NOT NULL DEFAULT 0 definition, so a row
	 * inserted with none of them starts every bucket at 0.
	 */
	public static final TableField NUM_1XX = new TableField("num_1xx", "int NOT NULL DEFAULT 0", r -> ((TableRow) r).findColumn("num_1xx").getValue(), DbInputOutputType.INT);
	public static final TableField NUM_2XX = new TableField("num_2xx", "int NOT NULL DEFAULT 0", r -> ((TableRow) r).findColumn("num_2xx").getValue(), DbInputOutputType.INT);
	public static final TableField NUM_3XX = new TableField("num_3xx", "int NOT NULL DEFAULT 0", r -> ((TableRow) r).findColumn("num_3xx").getValue(), DbInputOutputType.INT);
	public static final TableField NUM_4XX = new TableField("num_4xx", "int NOT NULL DEFAULT 0", r -> ((TableRow) r).findColumn("num_4xx").getValue(), DbInputOutputType.INT);
	public static final TableField NUM_5XX = new TableField("num_5xx", "int NOT NULL DEFAULT 0", r -> ((TableRow) r).findColumn("num_5xx").getValue(), DbInputOutputType.INT);
	/**
	 * TIMESTAMP is required in the same way as the response times above, and its reader looks up
	 * the cell named timestamp, the same string as the column name.
	 */
	public static final TableField TIMESTAMP = new TableField("timestamp", "TIMESTAMP NOT NULL", r -> ((TableRow) r).findColumn("timestamp").getValue(), DbInputOutputType.TIMESTAMP);
	public static final TableField RESPONSE_CODE = new TableField("response_code", "INT", r -> ((TableRow) r).findColumn("response_code").getValue(), DbInputOutputType.INT);
	/**
	 * RESPONSE_BYTES and TIME_TAKEN_MS are BIGINT and declared LONG, so values beyond the int
	 * range are kept as stored.
	 */
	public static final TableField RESPONSE_BYTES = new TableField("response_bytes", "BIGINT", r -> ((TableRow) r).findColumn("response_bytes").getValue(), DbInputOutputType.LONG);
	public static final TableField TIME_TAKEN_MS = new TableField("time_taken_ms", "BIGINT", r -> ((TableRow) r).findColumn("time_taken_ms").getValue(), DbInputOutputType.LONG);
	public static final TableField REMOTE_HOST = new TableField("remote_host", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("remote_host").getValue(), DbInputOutputType.STRING);
	public static final TableField METHOD = new TableField("method", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("method").getValue(), DbInputOutputType.STRING);
	public static final TableField HTTP_VERSION = new TableField("http_version", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("http_version").getValue(), DbInputOutputType.STRING);
	public static final TableField REFERER = new TableField("referer", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("referer").getValue(), DbInputOutputType.STRING);
	public static final TableField USER_AGENT = new TableField("user_agent", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("user_agent").getValue(), DbInputOutputType.STRING);
	public static final TableField UNIQUE_URLS = new TableField("unique_urls", "INT", r -> ((TableRow) r).findColumn("unique_urls").getValue(), DbInputOutputType.LONG);
	public static final TableField NUM_ERRORS = new TableField("num_errors", "INT", r -> ((TableRow) r).findColumn("num_errors").getValue(), DbInputOutputType.LONG);
	/**
	 * PATH and PARENT_PATH are nullable text, and LEVEL and CHILD_COUNT are nullable INT; none of
	 * them has a default.
	 */
	public static final TableField PATH = new TableField("path", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("path").getValue(), DbInputOutputType.STRING);
	public static final TableField PARENT_PATH = new TableField("parent_path", "VARCHAR(10000)", r -> ((TableRow) r).findColumn("parent_path").getValue(), DbInputOutputType.STRING);
	public static final TableField LEVEL = new TableField("level", "INT", r -> ((TableRow) r).findColumn("level").getValue(), DbInputOutputType.INT);
	public static final TableField CHILD_COUNT = new TableField("child_count", "INT", r -> ((TableRow) r).findColumn("child_count").getValue(), DbInputOutputType.INT);
	public static final TableField IS_BLANK = new TableField("is_blank", "BOOLEAN DEFAULT FALSE NOT NULL", r -> ((TableRow) r).findColumn("is_blank").getValue(), DbInputOutputType.BOOL);
	/**
	 * BYTES_PER_DAY is a nullable DOUBLE PRECISION with no default, so an omitted value is stored
	 * as NULL rather than 0.
	 */
	public static final TableField BYTES_PER_DAY = new TableField("bytes_per_day", "DOUBLE PRECISION", r -> ((TableRow) r).findColumn("bytes_per_day").getValue(), DbInputOutputType.DOUBLE);

}

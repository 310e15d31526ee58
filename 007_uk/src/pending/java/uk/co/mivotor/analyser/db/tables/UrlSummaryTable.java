package uk.co.mivotor.analyser.db.tables;

import static uk.co.mivotor.db.utils.ColumnTypes.identityType;

import uk.co.mivotor.analyser.column.ColumnRecord;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.db.utils.DbColumn;
import uk.co.mivotor.db.utils.DbInputOutputType;

/**
 * Column definitions for the URL summary table: each pairs a SQL name and type with a reader that
 * pulls the same-named field from a ColumnRecord, so the name string and the field key must stay
 * identical.
 */
public final class UrlSummaryTable {

	/**
	 * ID and POS are both identity columns, with arguments 1 and 0 passed to identityType.
	 */
	public static final DbColumn ID = new DbColumn("id", identityType(1), r -> ((ColumnRecord) r).field("id").value(), DbInputOutputType.INT);
	public static final DbColumn POS = new DbColumn("pos", identityType(0), r -> ((ColumnRecord) r).field("pos").value(), DbInputOutputType.INT);
	/**
	 * Text columns use VARCHAR(10000), so longer values will not fit.
	 */
	public static final DbColumn URL = new DbColumn("url", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("url").value(), DbInputOutputType.STRING);
	public static final DbColumn NUM_EVENTS = new DbColumn("num_events", "int NOT NULL DEFAULT 0", r -> ((ColumnRecord) r).field("num_events").value(), DbInputOutputType.INT);
	public static final DbColumn PERCENT_EVENTS = new DbColumn("percent_events", "DOUBLE PRECISION DEFAULT 0 NOT NULL", r -> ((ColumnRecord) r).field("percent_events").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn LAST_RESPONSE_CODE = new DbColumn("last_response_code", "INT", r -> ((ColumnRecord) r).field("last_response_code").value(), DbInputOutputType.INT);
	public static final DbColumn TIME_OF_LAST_RESPONSE = new DbColumn("time_of_last_response", "TIMESTAMP NOT NULL", r -> ((ColumnRecord) r).field("time_of_last_response").value(), DbInputOutputType.TIMESTAMP);
	public static final DbColumn TIME_OF_FIRST_RESPONSE = new DbColumn("time_of_first_response", "TIMESTAMP NOT NULL", r -> ((ColumnRecord) r).field("time_of_first_response").value(), DbInputOutputType.TIMESTAMP);
	public static final DbColumn DAYS_SINCE_LAST_CRAWL = new DbColumn("days_since_last_crawl", "INT", r -> ((ColumnRecord) r).field("days_since_last_crawl").value(), DbInputOutputType.INT);
	/**
	 * The default is the numeric code of UNKNOWN, so rows inserted without a status read back
	 * through fromCode as UNKNOWN; changing that enum code changes this default for new tables
	 * only.
	 */
	public static final DbColumn BOT_VERIFICATION_STATUS = new DbColumn("bot_verification_status", "INTEGER NOT NULL DEFAULT " + BotVerificationStatus.UNKNOWN.code(), r -> ((ColumnRecord) r).field("bot_verification_status").value(), DbInputOutputType.INT);
	/**
	 * Default is the integer value of FrontEndConfig.DEFAULT, fixed into the DDL when the table is
	 * created.
	 */
	public static final DbColumn BOT_VERIFICATION_DISPLAY_TYPE = new DbColumn("bot_verification_display_type", "INTEGER NOT NULL DEFAULT " + FrontEndConfig.DEFAULT.value(), r -> ((ColumnRecord) r).field("bot_verification_display_type").value(), DbInputOutputType.INT);
	public static final DbColumn ISO_3166_2_DIGIT_COUNTRY_CODE = new DbColumn("iso_3166_2_digit_country_code", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("iso_3166_2_digit_country_code").value(), DbInputOutputType.STRING);
	public static final DbColumn COUNTRY_RANK = new DbColumn("country_rank", "INT", r -> ((ColumnRecord) r).field("country_rank").value(), DbInputOutputType.INT);
	public static final DbColumn CO2_GREEN = new DbColumn("co2_green", "DOUBLE PRECISION DEFAULT 0 NOT NULL", r -> ((ColumnRecord) r).field("co2_green").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn CONTENT_TYPE = new DbColumn("content_type", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("content_type").value(), DbInputOutputType.STRING);
	public static final DbColumn TOTAL_BYTES = new DbColumn("total_bytes", "DOUBLE PRECISION", r -> ((ColumnRecord) r).field("total_bytes").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn AVERAGE_BYTES = new DbColumn("average_bytes", "DOUBLE PRECISION", r -> ((ColumnRecord) r).field("average_bytes").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn AVERAGE_CO2_GREEN = new DbColumn("average_co2_green", "DOUBLE PRECISION", r -> ((ColumnRecord) r).field("average_co2_green").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn TOTAL_CO2_GREEN = new DbColumn("total_co2_green", "DOUBLE PRECISION", r -> ((ColumnRecord) r).field("total_co2_green").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn AVERAGE_RESPONSE_TIME = new DbColumn("average_response_time", "DOUBLE PRECISION", r -> ((ColumnRecord) r).field("average_response_time").value(), DbInputOutputType.DOUBLE);
	public static final DbColumn CONTENT_GROUP_ID = new DbColumn("content_group_id", "INT", r -> ((ColumnRecord) r).field("content_group_id").value(), DbInputOutputType.INT);
	/**
	 * Boolean flags are NOT NULL with a FALSE default, so omitting them on insert yields false
	 * rather than null.
	 */
	public static final DbColumn INCONSISTENT = new DbColumn("inconsistent", "BOOLEAN NOT NULL DEFAULT FALSE", r -> ((ColumnRecord) r).field("inconsistent").value(), DbInputOutputType.BOOL);
	/**
	 * The per-class status counters default to 0 and cannot be null, so they can be summed or
	 * incremented without null checks.
	 */
	public static final DbColumn NUM_1XX = new DbColumn("num_1xx", "int NOT NULL DEFAULT 0", r -> ((ColumnRecord) r).field("num_1xx").value(), DbInputOutputType.INT);
	public static final DbColumn NUM_2XX = new DbColumn("num_2xx", "int NOT NULL DEFAULT 0", r -> ((ColumnRecord) r).field("num_2xx").value(), DbInputOutputType.INT);
	public static final DbColumn NUM_3XX = new DbColumn("num_3xx", "int NOT NULL DEFAULT 0", r -> ((ColumnRecord) r).field("num_3xx").value(), DbInputOutputType.INT);
	public static final DbColumn NUM_4XX = new DbColumn("num_4xx", "int NOT NULL DEFAULT 0", r -> ((ColumnRecord) r).field("num_4xx").value(), DbInputOutputType.INT);
	public static final DbColumn NUM_5XX = new DbColumn("num_5xx", "int NOT NULL DEFAULT 0", r -> ((ColumnRecord) r).field("num_5xx").value(), DbInputOutputType.INT);
	public static final DbColumn TIMESTAMP = new DbColumn("timestamp", "TIMESTAMP NOT NULL", r -> ((ColumnRecord) r).field("timestamp").value(), DbInputOutputType.TIMESTAMP);
	public static final DbColumn RESPONSE_CODE = new DbColumn("response_code", "INT", r -> ((ColumnRecord) r).field("response_code").value(), DbInputOutputType.INT);
	public static final DbColumn RESPONSE_BYTES = new DbColumn("response_bytes", "BIGINT", r -> ((ColumnRecord) r).field("response_bytes").value(), DbInputOutputType.LONG);
	public static final DbColumn TIME_TAKEN_MS = new DbColumn("time_taken_ms", "BIGINT", r -> ((ColumnRecord) r).field("time_taken_ms").value(), DbInputOutputType.LONG);
	public static final DbColumn REMOTE_HOST = new DbColumn("remote_host", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("remote_host").value(), DbInputOutputType.STRING);
	public static final DbColumn METHOD = new DbColumn("method", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("method").value(), DbInputOutputType.STRING);
	public static final DbColumn HTTP_VERSION = new DbColumn("http_version", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("http_version").value(), DbInputOutputType.STRING);
	public static final DbColumn REFERER = new DbColumn("referer", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("referer").value(), DbInputOutputType.STRING);
	public static final DbColumn USER_AGENT = new DbColumn("user_agent", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("user_agent").value(), DbInputOutputType.STRING);
	/**
	 * Declared as SQL INT but read as LONG; values beyond the INT range cannot be stored.
	 */
	public static final DbColumn UNIQUE_URLS = new DbColumn("unique_urls", "INT", r -> ((ColumnRecord) r).field("unique_urls").value(), DbInputOutputType.LONG);
	/**
	 * Same INT storage with LONG reading as unique_urls.
	 */
	public static final DbColumn NUM_ERRORS = new DbColumn("num_errors", "INT", r -> ((ColumnRecord) r).field("num_errors").value(), DbInputOutputType.LONG);
	public static final DbColumn PATH = new DbColumn("path", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("path").value(), DbInputOutputType.STRING);
	public static final DbColumn PARENT_PATH = new DbColumn("parent_path", "VARCHAR(10000)", r -> ((ColumnRecord) r).field("parent_path").value(), DbInputOutputType.STRING);
	public static final DbColumn LEVEL = new DbColumn("level", "INT", r -> ((ColumnRecord) r).field("level").value(), DbInputOutputType.INT);
	public static final DbColumn CHILD_COUNT = new DbColumn("child_count", "INT", r -> ((ColumnRecord) r).field("child_count").value(), DbInputOutputType.INT);
	public static final DbColumn IS_BLANK = new DbColumn("is_blank", "BOOLEAN DEFAULT FALSE NOT NULL", r -> ((ColumnRecord) r).field("is_blank").value(), DbInputOutputType.BOOL);
	public static final DbColumn BYTES_PER_DAY = new DbColumn("bytes_per_day", "DOUBLE PRECISION", r -> ((ColumnRecord) r).field("bytes_per_day").value(), DbInputOutputType.DOUBLE);

}

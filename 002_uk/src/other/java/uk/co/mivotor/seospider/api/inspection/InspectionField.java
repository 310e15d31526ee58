/*
 * Each constant describes one URL Inspection value: its storage key, SQL type, column factory,
 * dbColumn string, title, width and I/O type, plus four functions that move the value between
 * forms. extract pulls the value from the parsed inspection object, the writer turns it into its
 * database form, the reader turns it back, and the formatter renders it as text; readValue finds a
 * field's reader by key. Enum results travel as ordinals and the JSON text travels as bytes, while
 * other values pass through unchanged. The JSON constant holds the whole response in a large
 * column and is left out of tableFields.
 */
package uk.co.mivotor.seospider.api.inspection;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.id406866189;
import seo.spider.columndata.id573624955;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.id2017611188;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.id1730246999;
import uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.CrawlingUserAgent;
import uk.co.mivotor.seospider.api.inspection.json.IndexingState;
import uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict;
import uk.co.mivotor.seospider.api.inspection.json.PageFetchState;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.RobotsTxtState;
import uk.co.mivotor.seospider.api.inspection.json.id896187477;
import uk.co.mivotor.utils.utils.id1500234459;
import uk.co.mivotor.utils.utils.id558649308;

public enum InspectionField implements id558649308 {
	/**
	 * REQUEST_STATUS and REQUEST_ERROR have no extractor, so extract returns null for them and
	 * their values must be supplied outside extract. They are also the only constants with
	 * explicit keys.
	 */
	REQUEST_STATUS("SF_REQUEST_STATUS_KEY", "INT",
			InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.status"),
			"URL Inspection API Status", 100, DbInputOutputType.INT, null, InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(ApiRequestStatus.values())),
			InspectionField::requestStatusName),
	REQUEST_ERROR("SF_REQUEST_ERROR_KEY", "VARCHAR(10000)",
			InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.error"),
			"URL Inspection API Error", 100, DbInputOutputType.STRING, null, InspectionField::identity,
			InspectionField::identity, id573624955::id1986286646),
	SUMMARY(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.summary"),
			"URL Inspection Summary", 200, DbInputOutputType.STRING,
			id896187477::id, InspectionField::identity, InspectionField::identity, id573624955::id1986286646),
	COVERAGE_STATE(null, "VARCHAR(10000)",
			InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.coverage_state"),
			"URL Inspection Coverage", 200, DbInputOutputType.STRING,
			json -> json.id185793919().id185793919(), InspectionField::identity, InspectionField::identity, id573624955::id1986286646),
	LAST_CRAWL_TIME(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.last_crawl_time"),
			"URL Inspection Last Crawl", 150, DbInputOutputType.STRING,
			json -> json.id185793919().id1434253325(), InspectionField::identity, InspectionField::identity, id573624955::id1986286646),
	/**
	 * Uses the natural-order column, so day counts sort as numbers rather than as text and "N/A"
	 * sorts before any count.
	 */
	DAYS_SINCE_LAST_CRAWL(null, "VARCHAR(10000)", InspectionField::naturalOrderColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.days_since_last_crawl"),
			"Days Since Last Crawled", 100, DbInputOutputType.STRING,
			InspectionField::daysSinceLastCrawl, InspectionField::identity, InspectionField::identity,
			id573624955::id1986286646),
	/**
	 * Enum-valued fields write the constant's ordinal to an INT column and read it back by index
	 * into values(). Reordering the constants of CrawlingUserAgent or of the other result enums
	 * therefore changes what rows already written mean.
	 */
	CRAWLED_AS(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.crawled_as"),
			"Crawled As", 120, DbInputOutputType.INT,
			json -> json.id185793919().id247932021(), InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(CrawlingUserAgent.values())),
			id573624955::id1986286646),
	ROBOTS_TXT_STATE(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.robots_txt_state"),
			"Crawl Allowed", 120, DbInputOutputType.INT,
			json -> json.id185793919().id406866189(), InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(RobotsTxtState.values())),
			id573624955::id1986286646),
	PAGE_FETCH_STATE(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.page_fetch_state"),
			"Page Fetch", 120, DbInputOutputType.INT,
			json -> json.id185793919().id499292051(), InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(PageFetchState.values())),
			id573624955::id1986286646),
	INDEXING_STATE(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.indexing_state"),
			"Indexing Allowed", 120, DbInputOutputType.INT,
			json -> json.id185793919().id(), InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(IndexingState.values())),
			id573624955::id1986286646),

	USER_CANONICAL(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.user_canonical"),
			"User-Declared Canonical", 300, DbInputOutputType.STRING,
			json -> json.id185793919().id1702790497(), InspectionField::identity, InspectionField::identity, id573624955::id1986286646),
	GOOGLE_CANONICAL(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.google_canonical"),
			"Google-Selected Canonical", 300, DbInputOutputType.STRING,
			json -> json.id185793919().id1491090013(), InspectionField::identity, InspectionField::identity, id573624955::id1986286646),

	MOBILE_USABILITY_VERDICT(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.mobile_usability_verdict"),
			"Mobile Usability", 120, DbInputOutputType.INT,
			id896187477::id234677204, InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(MobileUsabilityVerdict.values())),
			id573624955::id1986286646),
	MOBILE_USABILITY_ISSUES(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.mobile_usability_issues"),
			"Mobile Usability Issues", 300, DbInputOutputType.STRING,
			id896187477::id499292051, InspectionField::identity, InspectionField::identity, id573624955::id1986286646),

	AMP_RESULTS_VERDICT(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.amp_verdict"),
			"AMP Results", 120, DbInputOutputType.INT,
			id896187477::id1434253325, InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(AmpResultsVerdict.values())),
			id573624955::id1986286646),
	AMP_ISSUES(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.amp_issues"),
			"AMP Issues", 300, DbInputOutputType.STRING,
			id896187477::id1491090013, InspectionField::identity, InspectionField::identity, id573624955::id1986286646),

	RICH_RESULTS_VERDICT(null, "INT", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.rich_results_verdict"),
			"Rich Results", 120, DbInputOutputType.INT,
			id896187477::id247932021, InspectionField::toOrdinal,
			o -> valueFromList(o, Arrays.asList(RichResultsVerdict.values())),
			id573624955::id1986286646),
	RICH_RESULTS_TYPES(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.rich_results_types"),
			"Rich Results Types", 300, DbInputOutputType.STRING,
			id896187477::id1702790497, InspectionField::identity, InspectionField::identity, id573624955::id1986286646),
	RICH_RESULTS_TYPE_ERRORS(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.rich_results_type_errors"),
			"Rich Results Type Errors", 300,
			DbInputOutputType.STRING, id896187477::id896187477, InspectionField::identity, InspectionField::identity, id573624955::id1986286646),
	RICH_RESULTS_TYPE_WARNINGS(null, "VARCHAR(10000)", InspectionField::defaultColumn,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.gsc.inspection.rich_results_type_warnings"),
			"Rich Results Type Warnings", 300,
			DbInputOutputType.STRING, id896187477::id945878610, InspectionField::identity, InspectionField::identity, id573624955::id1986286646),

	/**
	 * JSON keeps the full response text, capped at 1000000 characters by both its column size and
	 * toByteArray.
	 */
	JSON(null, id2017611188.id185793919(1000000), InspectionField::defaultColumn,
			"", "URL Inspection JSON", 0, DbInputOutputType.JSON, id896187477::id1986286646, InspectionField::toByteArray,
			InspectionField::toJsonString, id573624955::id1986286646);

	private static final Logger LOG = LogManager.getLogger(InspectionField.class);
	private final String key;
	private final String sqlType;
	/**
	 * Builds the display column for this field; only DAYS_SINCE_LAST_CRAWL uses the natural-order
	 * variant.
	 */
	private final BiFunction<InspectionField, Boolean, id406866189> columnFactory;
	private final String dbColumn;
	private final String title;
	private final int width;
	/**
	 * Must agree with sqlType and with what the writer produces: INT for ordinals, STRING for
	 * text, JSON for bytes.
	 */
	private final DbInputOutputType type;
	/**
	 * Reads this field from the parsed inspection object; it is null only for the two request
	 * fields.
	 */
	private final Function<id896187477, Object> extractor;
	/**
	 * writer converts an extracted value into its database form, and reader is its inverse,
	 * applied to values read back.
	 */
	private final UnaryOperator<Object> writer;
	private final UnaryOperator<Object> reader;
	/**
	 * Turns a read-back value into display text; every field except REQUEST_STATUS uses the shared
	 * id573624955 formatter.
	 */
	private final Function<Object, String> formatter;

	InspectionField(String key, String sqlType, BiFunction<InspectionField, Boolean, id406866189> columnFactory,
					String dbColumn, String title, int width, DbInputOutputType type,
					Function<id896187477, Object> extractor, UnaryOperator<Object> writer,
					UnaryOperator<Object> reader, Function<Object, String> formatter) {
		// A null key is derived from the constant's name, so renaming a constant can change the
		// key it is stored and looked up under.
		this.key = key != null ? key : uk.co.mivotor.db.utils.id142006137.id1986286646(name());
		this.sqlType = sqlType;
		this.columnFactory = columnFactory;
		this.dbColumn = dbColumn;
		this.title = title;
		this.width = width;
		this.type = type;
		this.extractor = extractor;
		this.writer = writer;
		this.reader = reader;
		this.formatter = formatter;
	}

	public final String getKey() {
		return key;
	}

	@Override
	public final String id1986286646() {
		return dbColumn;
	}

	@Override
	public final String id142006137() {
		return title;
	}

	public final int getWidth() {
		return width;
	}

	public final String getSqlType() {
		return sqlType;
	}

	public final DbInputOutputType getType() {
		return type;
	}

	public final Object extract(id896187477 json) {
		Object ret = null;

		// A null extractor yields null instead of throwing.
		if (extractor != null) {
			ret = extractor.apply(json);
		}

		return ret;
	}

	/**
	 * Each call builds a new column object through the factory.
	 */
	public final id406866189 createColumn(boolean visible) {
		return columnFactory.apply(this, visible);
	}

	public final UnaryOperator<Object> getWriter() {
		return writer;
	}

	public final UnaryOperator<Object> getReader() {
		return reader;
	}

	public final Function<Object, String> getFormatter() {
		return formatter;
	}

	public final <T> T getValue(uk.co.mivotor.seospider.api.h.id1986286646 data, Class<T> type) {
		// Looks up this field's key in the data object. Class.cast throws ClassCastException when
		// the value is not of the requested type, and it passes null through.
		return type.cast(data.id1986286646(key));
	}

	// Static methods
	// --------------------------------------------------------------------------
	public static List<InspectionField> tableFields() {
		// Returns every constant except JSON, in declaration order.
		return Arrays.stream(InspectionField.values())
				.filter(field -> field != JSON)
				.collect(Collectors.toList());
	}

	public static Object readValue(String key, Object dbValue) {
		Object ret = dbValue;

		// The first field whose key matches wins. If no field matches, dbValue is returned
		// unchanged, so readValue(key, 5) gives 5 for an unknown key.
		Optional<InspectionField> optional = Arrays.stream(InspectionField.values()).filter(f -> key.equals(f.getKey())).findFirst();
		if (optional.isPresent()) {
			InspectionField field = optional.get();
			ret = field.getReader().apply(dbValue);
		}

		return ret;
	}

	// Static methods
	// --------------------------------------------------------------------------
	private static id406866189 naturalOrderColumn(InspectionField field, boolean visible) {
		return new NaturalOrderInspectionColumn(field, visible);
	}

	private static id406866189 defaultColumn(InspectionField field, boolean visible) {
		return new InspectionColumn(field, visible);
	}

	private static String requestStatusName(Object o) {
		// Anything that is not an ApiRequestStatus, null included, is shown as the UNKNOWN status.
		ApiRequestStatus status = ApiRequestStatus.UNKNOWN;
		if (o instanceof ApiRequestStatus) {
			status = (ApiRequestStatus) o;
		}
		return status.id1986286646();
	}

	private static Object identity(Object o) {
		return o;
	}

	private static Object toOrdinal(Object o) {
		Object ret = null;

		// Values that are not id1730246999 instances, null included, become null, so a missing
		// enum result is written as null.
		if (o instanceof id1730246999) {
			ret = ((id1730246999) o).ordinal();
		}

		return ret;
	}

	private static Object valueFromList(Object o, List<?> values) {
		Object ret = o;

		// Only Numbers are mapped. For example, a stored 2 becomes values.get(2), the third
		// constant, while an index at or past the list size, or any non-number, is returned
		// unchanged.
		if (o instanceof Number) {
			int index = (Integer) o;
			if (index < values.size()) {
				ret = values.get(index);
			}
		}

		return ret;
	}

	private static ByteArray toByteArray(Object o) {
		// Non-String input, null included, and strings over 1000000 characters both yield a
		// ByteArray from the no-argument constructor; only the oversize case is logged.
		ByteArray ret = new ByteArray();

		if (o instanceof String) {
			String json = (String) o;
			if (json.length() <= 1000000) {
				ret = new ByteArray(uk.co.mivotor.utils.R.id142006137.id1986286646(json));
			} else {
				LOG.error(() -> "json length " + json.length() + " exceeds max of " + id1500234459
						.id1986286646(1000000L));
			}
		}

		return ret;
	}

	private static String toJsonString(Object o) {
		// The empty string is returned for non-ByteArray input and when reading the bytes throws
		// IOException.
		String ret = "";

		if (o instanceof ByteArray) {
			ByteArray array = (ByteArray) o;
			try {
				ret = uk.co.mivotor.utils.R.id142006137.id142006137(array.id1986286646());
			} catch (IOException e) {
				LOG.error("Unable to extract json: {}", e, e);
			}
		}

		return ret;
	}

	/**
	 * Returns "N/A" when there is no inspection result or the time is not an ISO-8601 instant. A
	 * null time also leaves "N/A".
	 * The count is of whole 24-hour periods truncated, so 47 hours gives "1".
	 */
	private static String daysSinceLastCrawl(id896187477 json) {
		String ret = "N/A";

		uk.co.mivotor.seospider.api.inspection.json.id406866189 inspectionResult = json.id185793919();
		String lastCrawl = null;
		if (inspectionResult != null) {
			lastCrawl = inspectionResult.id1434253325();
			try {
				if (lastCrawl != null) {
					// The count is measured against the clock at the moment extract runs, and a
					// last-crawl time later than now gives zero or a negative count.
					ret = String.valueOf(ChronoUnit.DAYS.between(Instant.parse(lastCrawl), Instant.now()));
				}
			} catch (DateTimeParseException e) {
				// an unparseable date leaves "N/A"
			}
		}

		return ret;
	}

}

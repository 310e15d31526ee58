/*
 * Defines each URL inspection column as an enum constant that bundles its storage key, SQL type,
 * table column builder, label, width and database value type with four functions. The extractor
 * pulls the value from an InspectionResult, the formatter turns it into the stored form, the
 * parser turns the stored form back, and the stringifier renders it for display. Enumerated values
 * are stored as ordinals and restored by indexing the matching values() list. The JSON column
 * holds compressed text and is left out of visibleFields. parseByKey finds a column by its key and
 * applies that column's parser.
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

import seo.spider.columndata.AbstractColumnData;
import seo.spider.columndata.ColumnValueFormatter;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.ColumnTypes2;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.Ordered;
import uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.CrawlingUserAgent;
import uk.co.mivotor.seospider.api.inspection.json.IndexStatusResult;
import uk.co.mivotor.seospider.api.inspection.json.IndexingState;
import uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict;
import uk.co.mivotor.seospider.api.inspection.json.PageFetchState;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.RobotsTxtState;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResult;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.R;
import uk.co.mivotor.utils.utils.ByteFormatter;
import uk.co.mivotor.utils.utils.Labeled2;

public enum InspectionColumn implements Labeled2 {

	/**
	 * Has no extractor, so extractValue yields null here. The status is stored as its ordinal,
	 * restored from ApiRequestStatus.values() and shown through statusName.
	 */
	REQUEST_STATUS(
			"SF_REQUEST_STATUS_KEY",
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.status"),
			"URL Inspection API Status",
			100,
			DbInputOutputType.INT,
			null,
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(ApiRequestStatus.values())),
			InspectionColumn::statusName
	),
	/**
	 * Also has no extractor; its error text is stored and read back unchanged by identity.
	 */
	REQUEST_ERROR(
			"SF_REQUEST_ERROR_KEY",
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.error"),
			"URL Inspection API Error",
			100,
			DbInputOutputType.STRING,
			null,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	/**
	 * From here on the key is null, so the constructor derives it from the constant's name through
	 * SqlHelper.sanitiseIdentifier.
	 */
	SUMMARY(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.summary"),
			"URL Inspection Summary",
			200,
			DbInputOutputType.STRING,
			InspectionResult::getIndexingSummary,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),

	/**
	 * Index-status columns like this read from getAmpResult and yield null when it is absent, and
	 * identity passes that null through unchanged.
	 */
	COVERAGE_STATE(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.coverage_state"),
			"URL Inspection Coverage",
			200,
			DbInputOutputType.STRING,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getCoverageState(),
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	LAST_CRAWL_TIME(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.last_crawl_time"),
			"URL Inspection Last Crawl",
			150,
			DbInputOutputType.STRING,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getLastCrawlTime(),
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	/**
	 * The only constant built with buildColumn, so its NumericAwareSortField compares day counts
	 * as integers (9 before 10) rather than as text.
	 */
	DAYS_SINCE_LAST_CRAWL(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildColumn,
			Messages.get("table.column.gsc.inspection.days_since_last_crawl"),
			"Days Since Last Crawled",
			100,
			DbInputOutputType.STRING,
			InspectionColumn::daysSinceCrawl,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),

	/**
	 * Enumerated columns like this store ordinalOf, which is null for anything not Ordered, and
	 * read back through indexedOrRaw against the same enum's values.
	 */
	CRAWLED_AS(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.crawled_as"),
			"Crawled As",
			120,
			DbInputOutputType.INT,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getCrawledAs(),
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(CrawlingUserAgent.values())),
			ColumnValueFormatter::format
	),
	ROBOTS_TXT_STATE(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.robots_txt_state"),
			"Crawl Allowed",
			120,
			DbInputOutputType.INT,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getRobotsTxtState(),
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(RobotsTxtState.values())),
			ColumnValueFormatter::format
	),
	PAGE_FETCH_STATE(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.page_fetch_state"),
			"Page Fetch",
			120,
			DbInputOutputType.INT,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getPageFetchState(),
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(PageFetchState.values())),
			ColumnValueFormatter::format
	),
	INDEXING_STATE(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.indexing_state"),
			"Indexing Allowed",
			120,
			DbInputOutputType.INT,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getIndexingState(),
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(IndexingState.values())),
			ColumnValueFormatter::format
	),
	USER_CANONICAL(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.user_canonical"),
			"User-Declared Canonical",
			300,
			DbInputOutputType.STRING,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getUserCanonical(),
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	GOOGLE_CANONICAL(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.google_canonical"),
			"Google-Selected Canonical",
			300,
			DbInputOutputType.STRING,
			result -> result.getAmpResult() == null ? null : result.getAmpResult().getGoogleCanonical(),
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	MOBILE_USABILITY_VERDICT(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.mobile_usability_verdict"),
			"Mobile Usability",
			120,
			DbInputOutputType.INT,
			InspectionResult::getMobileUsabilityVerdict,
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(MobileUsabilityVerdict.values())),
			ColumnValueFormatter::format
	),
	MOBILE_USABILITY_ISSUES(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.mobile_usability_issues"),
			"Mobile Usability Issues",
			300,
			DbInputOutputType.STRING,
			InspectionResult::getMobileUsabilityIssueNames,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	AMP_RESULTS_VERDICT(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.amp_verdict"),
			"AMP Results",
			120,
			DbInputOutputType.INT,
			InspectionResult::getAmpVerdict,
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(AmpResultsVerdict.values())),
			ColumnValueFormatter::format
	),
	AMP_ISSUES(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.amp_issues"),
			"AMP Issues",
			300,
			DbInputOutputType.STRING,
			InspectionResult::getAmpIssueNames,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	RICH_RESULTS_VERDICT(
			null,
			"INT",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.rich_results_verdict"),
			"Rich Results",
			120,
			DbInputOutputType.INT,
			InspectionResult::getRichResultsVerdict,
			InspectionColumn::ordinalOf,
			o -> InspectionColumn.indexedOrRaw(o, Arrays.asList(RichResultsVerdict.values())),
			ColumnValueFormatter::format
	),
	RICH_RESULTS_TYPES(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.rich_results_types"),
			"Rich Results Types",
			300,
			DbInputOutputType.STRING,
			InspectionResult::getRichResultsIssueTypes,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	RICH_RESULTS_TYPE_ERRORS(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.rich_results_type_errors"),
			"Rich Results Type Errors",
			300,
			DbInputOutputType.STRING,
			InspectionResult::getRichResultTypesWithItems,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	RICH_RESULTS_TYPE_WARNINGS(
			null,
			"VARCHAR(10000)",
			InspectionColumn::buildSummaryColumn,
			Messages.get("table.column.gsc.inspection.rich_results_type_warnings"),
			"Rich Results Type Warnings",
			300,
			DbInputOutputType.STRING,
			InspectionResult::getRichResultTypesWithIssues,
			InspectionColumn::identity,
			InspectionColumn::identity,
			ColumnValueFormatter::format
	),
	/**
	 * Has an empty label key and zero width. toByteArray compresses the string its extractor
	 * yields when it is at most 1000000 characters, and toJsonString decompresses it on read.
	 */
	JSON(
			null,
			ColumnTypes2.blob(1000000),
			InspectionColumn::buildSummaryColumn,
			"",
			"URL Inspection JSON",
			0,
			DbInputOutputType.JSON,
			InspectionResult::getInspectionUrl,
			InspectionColumn::toByteArray,
			InspectionColumn::toJsonString,
			ColumnValueFormatter::format
	);

	/**
	 * Used only by the JSON conversion helpers to log oversize input and decompression failures.
	 */
	private static final Logger LOGGER = LogManager.getLogger(InspectionColumn.class);

	/**
	 * Key matched by parseByKey and read by extractAs; when none is given, the constructor derives
	 * it from the constant's name.
	 */
	private final String columnKey;
	private final String sqlType;
	/**
	 * Receives this constant and the visibility flag and builds the table column for it.
	 */
	private final BiFunction<InspectionColumn, Boolean, AbstractColumnData> columnFactory;
	private final String labelKey;
	private final String displayName;
	private final int width;
	private final DbInputOutputType dbType;
	/**
	 * May be null, in which case extractValue returns null.
	 */
	private final Function<InspectionResult, Object> extractor;
	/**
	 * Turns an extracted value into its stored form; parser reverses this step and stringifier
	 * renders the value for display.
	 */
	private final UnaryOperator<Object> formatter;
	private final UnaryOperator<Object> parser;
	private final Function<Object, String> stringifier;

	InspectionColumn(
			String columnKey,
			String sqlType,
			BiFunction<InspectionColumn, Boolean, AbstractColumnData> columnFactory,
			String labelKey,
			String displayName,
			int width,
			DbInputOutputType dbType,
			Function<InspectionResult, Object> extractor,
			UnaryOperator<Object> formatter,
			UnaryOperator<Object> parser,
			Function<Object, String> stringifier
	) {
		// name() is already set when the constructor body runs, because the enum base class stores
		// it first, so the fallback key can be derived here.
		this.columnKey = columnKey != null ? columnKey : SqlHelper.sanitiseIdentifier(name());
		this.sqlType = sqlType;
		this.columnFactory = columnFactory;
		this.labelKey = labelKey;
		this.displayName = displayName;
		this.width = width;
		this.dbType = dbType;
		this.extractor = extractor;
		this.formatter = formatter;
		this.parser = parser;
		this.stringifier = stringifier;
	}

	public final String getColumnKey() {
		return columnKey;
	}

	@Override
	public final String getLabelKey() {
		return labelKey;
	}

	@Override
	public final String getDisplayName() {
		return displayName;
	}

	public final int getWidth() {
		return width;
	}

	public final String getSqlType() {
		return sqlType;
	}

	public final DbInputOutputType getDbType() {
		return dbType;
	}

	/**
	 * Returns null both when no extractor is set and when the extractor itself yields null, so
	 * callers cannot tell these two cases apart.
	 */
	public final Object extractValue(InspectionResult result) {
		if (extractor != null) return extractor.apply(result);

		return null;
	}

	/**
	 * Delegates to the builder chosen per constant, which is either buildColumn or
	 * buildSummaryColumn.
	 */
	public final AbstractColumnData createColumn(boolean visible) {
		return columnFactory.apply(this, visible);
	}

	/**
	 * Returns every constant in declaration order except JSON, building a new list on each call.
	 */
	public static List<InspectionColumn> visibleFields() {
		return Arrays.stream(InspectionColumn.values()).filter(f -> f != JSON).collect(Collectors.toList());
	}

	public final UnaryOperator<Object> getFormatter() {
		return formatter;
	}

	public final UnaryOperator<Object> getParser() {
		return parser;
	}

	public final Function<Object, String> getStringifier() {
		return stringifier;
	}

	/**
	 * Class.cast lets a missing (null) entry through as null and throws ClassCastException for an
	 * entry of another type.
	 */
	public final <T> T extractAs(ApiMetrics apiMetrics, Class<T> type) {
		return type.cast(apiMetrics.get(columnKey));
	}

	/**
	 * Searches all constants in a linear scan for one whose key equals the given key. An unknown
	 * key returns the value untouched, and a null key makes key.equals throw. For CRAWLED_AS's
	 * key, an Integer 1 becomes CrawlingUserAgent.values()[1] when that many constants exist.
	 */
	public static Object parseByKey(final String key, final Object value) {
		final Optional<InspectionColumn> oField = Arrays.stream(InspectionColumn.values())
				.filter(f -> key.equals(f.columnKey))
				.findFirst();
		if (oField.isPresent()) {
			final InspectionColumn field = oField.get();
			final UnaryOperator<Object> parser = field.parser;
			return parser.apply(value);
		}
		return value;
	}

	/**
	 * Wraps the column in NumericAwareSortField so that its values sort with numeric awareness.
	 */
	private static AbstractColumnData buildColumn(InspectionColumn c, boolean visible) {
		return new NumericAwareSortField(c, visible);
	}

	/**
	 * Default wrapper, used by every constant except DAYS_SINCE_LAST_CRAWL.
	 */
	private static AbstractColumnData buildSummaryColumn(InspectionColumn c, boolean visible) {
		return new InspectionColumn2(c, visible);
	}

	private static String statusName(Object o) {
		// Non-status input, including null, is shown with UNKNOWN's label.
		ApiRequestStatus status = ApiRequestStatus.UNKNOWN;
		if (o instanceof ApiRequestStatus) {
			status = (ApiRequestStatus) o;
		}
		return status.getLabel();
	}

	private static Object identity(Object o) {
		return o;
	}

	/**
	 * Produces the ordinal stored in INT columns; non-Ordered values, including null, become null.
	 */
	private static Object ordinalOf(Object o) {
		return (o instanceof Ordered) ? ((Ordered) o).ordinal() : null;
	}

	/**
	 * Maps a stored ordinal back to its constant. With a list of four values, 2 returns
	 * values.get(2), while 7 is returned unchanged, as is any non-number.
	 */
	private static Object indexedOrRaw(Object o, List<?> values) {
		if (o instanceof Number) {
			final int ordinal = (Integer) o;
			if (ordinal < values.size()) return values.get(ordinal);
		}

		return o;
	}

	/**
	 * Anything other than a string yields an empty ByteArray. So does a string longer than 1000000
	 * characters, which is logged instead of compressed.
	 */
	private static ByteArray toByteArray(Object o) {
		ByteArray b = new ByteArray();

		if (o instanceof String) {
			final String json = (String) o;

			if (json.length() <= 1000000) {
				b = new ByteArray(R.TextUtils.compress(json));
			} else {
				LOGGER.error(() -> "json length " + json.length() + " exceeds max of " + ByteFormatter.format(1000000L));
			}
		}
		return b;
	}

	/**
	 * Reverses toByteArray by decompressing the bytes. A non-ByteArray yields the empty string,
	 * and so does an IOException during decompression, which is logged.
	 */
	private static String toJsonString(Object o) {
		String json = "";
		if (o instanceof ByteArray) {
			try {
				json = R.TextUtils.decompress(((ByteArray) o).getBytes());
			} catch (IOException e) {
				LOGGER.error("Unable to extract json: {}", e, e);
			}
		}

		return json;
	}

	/**
	 * Counts whole days from the last crawl instant to now, so a crawl 36 hours ago gives 1,
	 * because ChronoUnit.DAYS.between counts only complete 24-hour periods. A missing result or
	 * crawl time gives N/A, as does text that Instant.parse cannot read.
	 */
	private static String daysSinceCrawl(InspectionResult result) {
		String days = "N/A";
		final IndexStatusResult ampResult = result.getAmpResult();
		if (ampResult != null && ampResult.getLastCrawlTime() != null) {
			final String lastCRawlTime = ampResult.getLastCrawlTime();
			try {
				final long daysSinceCrawl = ChronoUnit.DAYS.between(Instant.parse(lastCRawlTime), Instant.now());
				days = String.valueOf(daysSinceCrawl);
			} catch (DateTimeParseException e) {
				// unparseable time, keep N/A
			}
		}
		return days;
	}
}

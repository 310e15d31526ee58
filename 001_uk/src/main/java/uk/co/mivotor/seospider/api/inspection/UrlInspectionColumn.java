package uk.co.mivotor.seospider.api.inspection;

import java.io.IOException;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.columndata.ColumnFormatter;
import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.OrdinalProvider;
import uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.CrawlingUserAgent;
import uk.co.mivotor.seospider.api.inspection.json.IndexingState;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict;
import uk.co.mivotor.seospider.api.inspection.json.PageFetchState;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.RobotsTxtState;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.InspectionColumn;
import uk.co.mivotor.seospider.columns.InspectionApiColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Column definitions for URL Inspection API results.
 */
public enum UrlInspectionColumn implements SizeUnit
{
	// --- Request metadata columns ---
	
	REQUEST_STATUS("SF_REQUEST_STATUS_KEY", "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.status"), "URL Inspection API Status",
		100, DbInputOutputType.INT, null, UrlInspectionColumn::toOrdinal,
		(Object o) -> indexToItem(o, Arrays.asList(ApiRequestStatus.values())), UrlInspectionColumn::toRequestStatusName),
	
	/**
	 * Columns sized VARCHAR(10000) rely on the database to reject or truncate longer strings.
	 * Nothing here shortens them.
	 */
	REQUEST_ERROR("SF_REQUEST_ERROR_KEY", "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.error"), "URL Inspection API Error",
		100, DbInputOutputType.STRING, null, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	// --- InspectionDetail fields ---
	
	SUMMARY(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.summary"), "URL Inspection Summary",
		200, DbInputOutputType.STRING, InspectionDetail::getGoogleStatus, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	// --- Inspection result fields ---
	
	COVERAGE_STATE(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.coverage_state"), "URL Inspection Coverage",
		200, DbInputOutputType.STRING, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().coverageState(), UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	LAST_CRAWL_TIME(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.last_crawl_time"), "URL Inspection Last Crawl",
		150, DbInputOutputType.STRING, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().lastCrawlTime(), UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	/**
	 * The value is derived at extraction time from the current clock, so the stored number is
	 * fixed when the row is written and does not advance afterwards. It is kept as text so that
	 * "N/A" can share the column with numbers.
	 */
	DAYS_SINCE_LAST_CRAWL(null, "VARCHAR(10000)", InspectionColumn::new,
		Messages.translate("table.column.gsc.inspection.days_since_last_crawl"), "Days Since Last Crawled",
		100, DbInputOutputType.STRING, UrlInspectionColumn::daysSinceLastCrawl, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	/**
	 * Enum-valued columns store the OrdinalProvider ordinal as an INT and map it back through the
	 * same constant order. Reordering the values() of the json enums would change how rows already
	 * saved are read.
	 */
	CRAWLED_AS(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.crawled_as"), "Crawled As",
		120, DbInputOutputType.INT, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().crawledAs(), UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(CrawlingUserAgent.values())), ColumnFormatter::format),
	
	ROBOTS_TXT_STATE(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.robots_txt_state"), "Crawl Allowed",
		120, DbInputOutputType.INT, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().robotsTxtState(), UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(RobotsTxtState.values())), ColumnFormatter::format),
	
	PAGE_FETCH_STATE(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.page_fetch_state"), "Page Fetch",
		120, DbInputOutputType.INT, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().pageFetchState(), UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(PageFetchState.values())), ColumnFormatter::format),
	
	INDEXING_STATE(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.indexing_state"), "Indexing Allowed",
		120, DbInputOutputType.INT, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().indexingState(), UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(IndexingState.values())), ColumnFormatter::format),
	
	USER_CANONICAL(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.user_canonical"), "User-Declared Canonical",
		300, DbInputOutputType.STRING, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().userCanonical(), UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	GOOGLE_CANONICAL(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.google_canonical"), "Google-Selected Canonical",
		300, DbInputOutputType.STRING, (InspectionDetail inspectionDetail) -> inspectionDetail.getIndexStatusResult().googleCanonical(), UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	// --- Mobile usability fields ---
	
	MOBILE_USABILITY_VERDICT(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.mobile_usability_verdict"), "Mobile Usability",
		120, DbInputOutputType.INT, InspectionDetail::getMobileUsabilityVerdict, UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(MobileUsabilityVerdict.values())), ColumnFormatter::format),
	
	MOBILE_USABILITY_ISSUES(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.mobile_usability_issues"), "Mobile Usability Issues",
		300, DbInputOutputType.STRING, InspectionDetail::getMobileUsabilityIssues, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	// --- AMP fields ---
	
	AMP_RESULTS_VERDICT(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.amp_verdict"), "AMP Results",
		120, DbInputOutputType.INT, InspectionDetail::getAmpResultsVerdict, UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(AmpResultsVerdict.values())), ColumnFormatter::format),
	
	AMP_ISSUES(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.amp_issues"), "AMP Issues",
		300, DbInputOutputType.STRING, InspectionDetail::getAmpIssues, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	// --- Rich results fields ---
	
	RICH_RESULTS_VERDICT(null, "INT", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.rich_results_verdict"), "Rich Results",
		120, DbInputOutputType.INT, InspectionDetail::getRichResultsVerdict, UrlInspectionColumn::toOrdinal, (Object o) -> indexToItem(o, Arrays.asList(RichResultsVerdict.values())), ColumnFormatter::format),
	
	RICH_RESULTS_TYPES(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.rich_results_types"), "Rich Results Types",
		300, DbInputOutputType.STRING, InspectionDetail::getRichResultTypes, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	RICH_RESULTS_TYPE_ERRORS(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.rich_results_type_errors"), "Rich Results Type Errors",
		300, DbInputOutputType.STRING, InspectionDetail::getRichResultTypesWithErrors, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	RICH_RESULTS_TYPE_WARNINGS(null, "VARCHAR(10000)", InspectionApiColumn::new,
		Messages.translate("table.column.gsc.inspection.rich_results_type_warnings"), "Rich Results Type Warnings",
		300, DbInputOutputType.STRING, InspectionDetail::getRichResultTypesWithWarnings, UrlInspectionColumn::identity, UrlInspectionColumn::identity, ColumnFormatter::format),
	
	// --- Raw JSON ---
	
	JSON(null, "BLOB", InspectionApiColumn::new,
		"", "URL Inspection JSON",
		0, DbInputOutputType.JSON, InspectionDetail::getUrl, UrlInspectionColumn::toJsonBytes, UrlInspectionColumn::fromJsonBytes, ColumnFormatter::format);
	
	private static final Logger logger = LogManager.getLogger(UrlInspectionColumn.class);
	
	private final String key;
	private final String localizedName;
	private final String devName;
	private final Function<UrlInspectionColumn, FieldDefinition<?>> columnDataFactory;
	private final int displayOrder;
	private final String sqlType;
	private final DbInputOutputType dbType;
	private final Function<InspectionDetail, Object> valueGetter;
	private final UnaryOperator<Object> toDbValue;
	private final UnaryOperator<Object> fromDbValue;
	private final Function<Object, String> formatter;
	
	UrlInspectionColumn(String customKey, String sqlType, Function<UrlInspectionColumn, FieldDefinition<?>> factory,
		String localizedName, String devName, int displayOrder, DbInputOutputType dbType,
		Function<InspectionDetail, Object> valueGetter, UnaryOperator<Object> toDbValue,
		UnaryOperator<Object> fromDbValue, Function<Object, String> formatter)
	{
		// Columns given a null custom key take their database name from the sanitized enum
		// constant name, so renaming a constant renames its stored column.
		this.key = customKey != null ? customKey : DbTableUtils.sanitizeName(name());
		this.sqlType = sqlType;
		this.columnDataFactory = factory;
		this.localizedName = localizedName;
		this.devName = devName;
		this.displayOrder = displayOrder;
		this.dbType = dbType;
		this.valueGetter = valueGetter;
		this.toDbValue = toDbValue;
		this.fromDbValue = fromDbValue;
		this.formatter = formatter;
	}
	
	/** @return the database column name */
	public final String getKey()
	{
		return key;
	}
	
	@Override
	public final String getLocalizedName()
	{
		return localizedName;
	}
	
	@Override
	public final String getDevName()
	{
		return devName;
	}
	
	public final int getDisplayOrder()
	{
		return displayOrder;
	}
	
	/** @return the SQL type string for DDL creation */
	public final String getSqlType()
	{
		return sqlType;
	}
	
	/** @return the {@link DbInputOutputType} used for reading from/writing to the database */
	public final DbInputOutputType getDbType()
	{
		return dbType;
	}
	
	/** @return true if the column represents a numeric type */
	public final boolean isNumeric()
	{
		// Only the numeric DbInputOutputType values count. STRING and JSON columns, including the
		// days-since-crawl text, are non-numeric.
		switch(dbType)
		{
			case INT:
			case FLOAT:
			case DOUBLE:
			case LONG:
			{
				return true;
			}
			default:
			{
				break;
			}
		}
		return false;
	}
	
	/**
	 * Extracts the value for this column from a {@link InspectionDetail}.
	 * @param inspectionDetail the InspectionDetail to extract values from
	 * @return the value, or null if the getter is not defined
	 */
	public final Object extractValue(InspectionDetail inspectionDetail)
	{
		// Columns with a null getter, such as the request status and error, are filled from the
		// request itself and not from the InspectionDetail, so they extract as null here.
		if(valueGetter != null)
		{
			return valueGetter.apply(inspectionDetail);
		}
		return null;
	}
	
	/**
	 * Each call creates a new field definition through the factory chosen per constant.
	 * DAYS_SINCE_LAST_CRAWL uses a different factory from the rest.
	 */
	public final FieldDefinition<?> createColumnData()
	{
		return columnDataFactory.apply(this);
	}
	
	/** @return all columns except {@link #JSON} */
	public static List<UrlInspectionColumn> getTableColumns()
	{
		// JSON is excluded because it has no display name and a zero display order, and it holds
		// raw compressed data rather than a table value.
		return Arrays.stream(values())
			.filter(e ->
			{
				switch (e)
				{
					case JSON:
					{
						return false;
					}
					default:
					{
						return true;
					}
				}
			})
			.toList();
	}
	
	/** @return function for converting this column's value to database representation */
	public final UnaryOperator<Object> getToDbValue()
	{
		return toDbValue;
	}
	
	/** @return function for converting database value back to this column's representation */
	public final UnaryOperator<Object> getFromDbValue()
	{
		return fromDbValue;
	}
	
	/** @return function for formatting the column value for display */
	public final Function<Object, String> getFormatter()
	{
		return formatter;
	}
	
	/**
	 * Gets the typed value for this column from the given metrics.
	 * @param metrics the metrics to retrieve from
	 * @param c the expected class type
	 * @param <T> the return type
	 * @return the typed value
	 */
	public final <T> T getValue(ApiMetrics metrics, Class<T> c)
	{
		// Throws ClassCastException if the stored value is not of type c. A missing key comes back
		// as null.
		return c.cast(metrics.get(key));
	}
	
	/**
	 * Apply the from DB value operator of the column identified by the provided key.
	 * @param key to identify the {@link UrlInspectionColumn}
	 * @param value value to apply the operator to
	 * @return the 'from' value of the operator
	 */
	public static Object applyByKey(String key, Object value)
	{
		Object result = value;
		
		// The first column whose key matches wins. Keys come from constant names or explicit
		// strings, so they are expected to be unique.
		Optional<UrlInspectionColumn> columnOptional = Arrays.stream(UrlInspectionColumn.values()).filter(c -> key.equals(c.getKey())).findFirst();
		// Keys that belong to no column pass the value through unchanged, which lets callers apply
		// this to mixed metric maps.
		if(columnOptional.isPresent())
		{
			UrlInspectionColumn column = columnOptional.get();
			result = column.getFromDbValue().apply(value);
		}
		
		return result;
	}
	
	/**
	 * Maps {@link ApiRequestStatus} objects to their localized names.
	 * @param o an {@link ApiRequestStatus} object
	 * @return the localized name, or that of {@link ApiRequestStatus#UNKNOWN} if not an ApiRequestStatus
	 */
	private static String toRequestStatusName(Object o)
	{
		// Any non-ApiRequestStatus value, null included, is shown as the UNKNOWN status name
		// rather than failing.
		ApiRequestStatus status = ApiRequestStatus.UNKNOWN;
		if(o instanceof ApiRequestStatus apiRequestStatus)
		{
			status = apiRequestStatus;
		}
		return status.getLocalizedName();
	}
	
	private static Object identity(Object o)
	{
		return o;
	}
	
	/**
	 * Returns null for anything that is not an OrdinalProvider, including a null value, so an
	 * absent state is stored as SQL NULL rather than a default ordinal.
	 */
	private static Object toOrdinal(Object o)
	{
		Integer result = null;
		if(o instanceof OrdinalProvider ordinalProvider)
		{
			result = ordinalProvider.ordinal();
		}
		return result;
	}
	
	/**
	 * Converts db value to an item in the given {@link List} where provided value is a number and is less than the list size.
	 * @param o to convert to an index in the list
	 * @param list for mapping values to
	 * @return the mapped item if applicable, otherwise returns the same Object as was provided.
	 */
	private static Object indexToItem(Object o, List<?> list)
	{
		// The input is the default result, so non-numeric values, strings included, pass straight
		// through.
		Object result = o;
		if(o instanceof Number)
		{
			// Stored INT columns are written from toOrdinal, which yields an Integer, so a Number
			// read back here is expected to be an Integer.
			int i = (Integer) o;
			// Only indices below the list size are mapped. Any other value is returned unchanged,
			// so an ordinal with no matching constant still shows as its raw number.
			if(i < list.size())
			{
				result = list.get(i);
			}
		}
		
		return result;
	}
	
	/**
	 * Strings longer than 1,000,000 characters, and any non-String value, produce an empty
	 * ByteArray instead of compressed data, so the row is still written and the oversized JSON is
	 * dropped.
	 */
	private static ByteArray toJsonBytes(Object o)
	{
		// An empty array, not null, signals "no JSON" to the database layer.
		ByteArray result = new ByteArray();
		if(o instanceof String s)
		{
			// The limit is measured in characters before compression, not in compressed bytes.
			if(s.length() <= 1000000)
			{
				result = new ByteArray(TextUtils2.compress(s));
			}
			else
			{
				logger.error(() -> "json length " + s.length() + " exceeds max of " + ByteSizeFormatter.format(1000000L));
			}
		}
		return result;
	}
	
	/**
	 * Returns "" when the value is not a ByteArray or cannot be decompressed, so readers always
	 * get a String and never null.
	 */
	private static String fromJsonBytes(Object o)
	{
		String result = "";
		if(o instanceof ByteArray byteArray)
		{
			try
			{
				result = TextUtils2.decompress(byteArray.getByteArray());
			}
			catch (IOException e)
			{
				// Decompression failures are logged and swallowed, so one corrupt row does not
				// stop a whole read.
				logger.error("Unable to extract json: {}", e, e);
			}
		}
		return result;
	}
	
	/**
	 * @param inspectionDetail to calculate result from
	 * @return number of days since the last crawl timestamp, or "N/A" when the last crawl time cannot be parsed
	 */
	private static String daysSinceLastCrawl(InspectionDetail inspectionDetail)
	{
		// The default covers a lastCrawlTime that cannot be parsed. Only DateTimeParseException is
		// caught, so other exceptions from the getter chain propagate.
		String result = "N/A";
		try
		{
			// Instant.parse accepts only ISO-8601 instants such as "2024-05-01T10:00:00Z". A value
			// with an offset instead of Z, or a missing value, yields "N/A".
			Instant lastCrawl = Instant.parse(inspectionDetail.getIndexStatusResult().lastCrawlTime());
			// DAYS.between counts whole 24-hour periods and truncates. A crawl 47 hours ago gives
			// 1, and a timestamp in the future gives a negative number.
			long days = ChronoUnit.DAYS.between(lastCrawl, Instant.now());
			result = String.valueOf(days);
		}
		catch (DateTimeParseException e)
		{
			// Return "N/A"
		}
		return result;
	}
}

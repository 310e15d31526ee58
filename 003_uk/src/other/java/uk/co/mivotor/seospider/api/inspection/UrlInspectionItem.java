/*
 * Describes each column of the URL inspection results table as one enum constant that carries
 * everything needed to move a value from an inspection result through the database and into a
 * displayed cell. For each constant, extract pulls a raw value out of a URLInspectionResult, the
 * in-translator turns it into what the database field stores, the out-translator (reached through
 * translateOut or getDbDataTranslatorOut) turns the stored value back, and the column formatter
 * renders it as text. Enum results travel as ordinals and are mapped back by their position in the
 * enum's values(), while the raw JSON is stored compressed. ColumnData objects come from a
 * per-constant factory that is handed the crawl-complete flag.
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

import seo.spider.columndata.ColumnData;
import seo.spider.columndata.ColumnFormatter;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.db.utils.DBHelpers;
import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableFieldDataType;
import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ApiEnumValue;
import uk.co.mivotor.seospider.api.b.ApiRecord;
import uk.co.mivotor.seospider.api.inspection.json.AmpResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.CrawlingUserAgent;
import uk.co.mivotor.seospider.api.inspection.json.IndexingState;
import uk.co.mivotor.seospider.api.inspection.json.MobileUsabilityVerdict;
import uk.co.mivotor.seospider.api.inspection.json.PageFetchState;
import uk.co.mivotor.seospider.api.inspection.json.RichResultsVerdict;
import uk.co.mivotor.seospider.api.inspection.json.RobotsTxtState;
import uk.co.mivotor.seospider.api.inspection.json.URLInspectionResult;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.string.SfStringUtils;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;

/**
 * Enum for GSC Items
 */
public enum UrlInspectionItem {
    /**
     * Has an explicit field name and no extractor, so extract returns null for it. The status is
     * stored as its ordinal and read back by position in ApiRequestStatus.values(), then
     * formatStatus renders it. For example, a stored 1 becomes ApiRequestStatus.values()[1] and is
     * shown by that constant's localized name.
     */
    REQUEST_STATUS(
            "SF_REQUEST_STATUS_KEY",
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.status"),
            100,
            DbInputOutputType.INT,
            null,
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(ApiRequestStatus.values())),
            UrlInspectionItem::formatStatus
    ),
    /**
     * Also has an explicit field name and no extractor, and the error text is stored and read back
     * unchanged.
     */
    REQUEST_ERROR(
            "SF_REQUEST_ERROR_KEY",
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.error"),
            100,
            DbInputOutputType.STRING,
            null,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    /**
     * The field name is null here and in every constant below, so the constructor derives it from
     * the constant name.
     */
    SUMMARY(
        null,
        "VARCHAR(10000)",
        UrlInspectionItem::createColumnData,
        Messages.translate("table.column.gsc.inspection.summary"),
        200,
        DbInputOutputType.STRING,
        URLInspectionResult::getSummary,
        UrlInspectionItem::identity,
        UrlInspectionItem::identity,
        ColumnFormatter::format
    ),
    /**
     * Index-status fields like this one yield null when the result has no index status result,
     * instead of failing on the nested getter.
     */
    COVERAGE_STATE(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.coverage_state"),
            200,
            DbInputOutputType.STRING,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getCoverageState(),
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    /**
     * The last crawl time is kept as the text the result holds, unparsed, while
     * DAYS_SINCE_LAST_CRAWL parses the same value separately.
     */
    LAST_CRAWL_TIME(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.last_crawl_time"),
            150,
            DbInputOutputType.STRING,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getLastCrawlTime(),
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    /**
     * Uses DaysColumnData rather than DefaultColumnData. The count is computed by
     * daysSinceLastCrawl when extract runs and passes through identity translators as text, so it
     * stays fixed at that moment instead of following the current date.
     */
    DAYS_SINCE_LAST_CRAWL(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createDaysColumnData,
            Messages.translate("table.column.gsc.inspection.days_since_last_crawl"),
            100,
            DbInputOutputType.STRING,
            UrlInspectionItem::daysSinceLastCrawl,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    /**
     * Enum-valued columns like this one are stored as INT ordinals. The order of constants in
     * CrawlingUserAgent, and in the other enums used by the INT columns below, must therefore not
     * change once data is stored, or stored numbers would map back to different values.
     */
    CRAWLED_AS(
        null,
        "INT",
        UrlInspectionItem::createColumnData,
        Messages.translate("table.column.gsc.inspection.crawled_as"),
        120,
        DbInputOutputType.INT,
        result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getCrawlingUserAgent(),
        UrlInspectionItem::toOrdinal,
        (o) -> toEnumValue(o, Arrays.asList(CrawlingUserAgent.values())),
        ColumnFormatter::format
    ),
    ROBOTS_TXT_STATE(
            null,
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.robots_txt_state"),
            120,
            DbInputOutputType.INT,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getRobotsTxtState(),
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(RobotsTxtState.values())),
            ColumnFormatter::format
    ),
    PAGE_FETCH_STATE(
            null,
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.page_fetch_state"),
            120,
            DbInputOutputType.INT,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getPageFetchState(),
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(PageFetchState.values())),
            ColumnFormatter::format
    ),
    INDEXING_STATE(
            null,
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.indexing_state"),
            120,
            DbInputOutputType.INT,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getIndexingState(),
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(IndexingState.values())),
            ColumnFormatter::format
    ),
    USER_CANONICAL(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.user_canonical"),
            300,
            DbInputOutputType.STRING,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getUserCanonical(),
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    GOOGLE_CANONICAL(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.google_canonical"),
            300,
            DbInputOutputType.STRING,
            result -> result.getIndexStatusResult() == null ? null : result.getIndexStatusResult().getGoogleCanonical(),
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    /**
     * Read directly from the result rather than through the index status result, so no null guard
     * is needed here.
     */
    MOBILE_USABILITY_VERDICT(
            null,
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.mobile_usability_verdict"),
            120,
            DbInputOutputType.INT,
            URLInspectionResult::getMobileUsabilityVerdict,
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(MobileUsabilityVerdict.values())),
            ColumnFormatter::format
    ),
    /**
     * Stores the issues already joined into a single string by the result.
     */
    MOBILE_USABILITY_ISSUES(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.mobile_usability_issues"),
            300,
            DbInputOutputType.STRING,
            URLInspectionResult::getMobileUsabilityIssuesAsString,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    AMP_RESULTS_VERDICT(
            null,
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.amp_verdict"),
            120,
            DbInputOutputType.INT,
            URLInspectionResult::getAmpInspectionVerdict,
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(AmpResultsVerdict.values())),
            ColumnFormatter::format
    ),
    AMP_ISSUES(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.amp_issues"),
            300,
            DbInputOutputType.STRING,
            URLInspectionResult::getAmpIssuesAsString,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    RICH_RESULTS_VERDICT(
            null,
            "INT",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.rich_results_verdict"),
            120,
            DbInputOutputType.INT,
            URLInspectionResult::getRichResultsInspectionVerdict,
            UrlInspectionItem::toOrdinal,
            (o) -> toEnumValue(o, Arrays.asList(RichResultsVerdict.values())),
            ColumnFormatter::format
    ),
    RICH_RESULTS_TYPES(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.rich_results_types"),
            300,
            DbInputOutputType.STRING,
            URLInspectionResult::getRichResultsTypes,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    RICH_RESULTS_TYPE_ERRORS(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.rich_results_type_errors"),
            300,
            DbInputOutputType.STRING,
            URLInspectionResult::getRichResultsTypeErrors,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    RICH_RESULTS_TYPE_WARNINGS(
            null,
            "VARCHAR(10000)",
            UrlInspectionItem::createColumnData,
            Messages.translate("table.column.gsc.inspection.rich_results_type_warnings"),
            300,
            DbInputOutputType.STRING,
            URLInspectionResult::getRichResultsTypeWarnings,
            UrlInspectionItem::identity,
            UrlInspectionItem::identity,
            ColumnFormatter::format
    ),
    /**
     * Holds the raw response. It gets an empty column name and zero width, and getExportableItems
     * leaves it out. It is compressed on the way in and decompressed on the way out, and the size
     * limit in compressJson is the same number as the length given to customLengthJson here.
     */
    JSON(
            null,
            TableFieldDataType.customLengthJson(1000000),
            UrlInspectionItem::createColumnData,
            "",
            0,
            DbInputOutputType.JSON,
            URLInspectionResult::getJson,
            UrlInspectionItem::compressJson,
            UrlInspectionItem::decompressJson,
            ColumnFormatter::format
    );

    /**
     * Used by compressJson and decompressJson to report data they cannot handle.
     */
    private static final Logger logger = LogManager.getLogger(UrlInspectionItem.class);

    /**
     * Key used both for the db field and for lookups in getValue and translateOut.
     */
    private final String mFieldName;
    private final String mColumnName;
    private final String mFieldType;
    /**
     * Called with this constant and the crawl-complete flag, as getColumnData does.
     */
    private final BiFunction<UrlInspectionItem, Boolean, ColumnData> mColumnDataFactory;
    private final int mColumnWidth;
    private final DbInputOutputType mDbInputOutputType;
    /**
     * Null for constants whose value is not taken from an inspection result.
     */
    private final Function<URLInspectionResult, Object> mDataExtractor;
    /**
     * Applied before storing: enum columns turn into an ordinal, JSON turns into a compressed
     * ByteArray, and the rest pass through.
     */
    private final UnaryOperator<Object> mDbDataTranslatorIn;
    /**
     * Reverses the in-translator for values read back from the db.
     */
    private final UnaryOperator<Object> mDbDataTranslatorOut;
    /**
     * Last step in the chain, producing the text shown in the table cell.
     */
    private final Function<Object, String> mColumnFormatter;

    /**
     * Constructor
     *
     * @param fieldName           field name, or null to derive it from the constant name
     * @param fieldType           data type for the field in the database
     * @param columnDataFactory   creates the column data for this item
     * @param columnName          column name
     * @param columnWidth         column width
     * @param dataExtractor       extracts data from the record
     * @param dbDataTranslatorIn  db data translator for when adding data to the table
     * @param dbDataTranslatorOut db data translator for when extracting data from the table
     */
    UrlInspectionItem(String fieldName,
                      String fieldType,
                      BiFunction<UrlInspectionItem, Boolean, ColumnData> columnDataFactory,
                      String columnName,
                      int columnWidth,
                      DbInputOutputType dbInputOutputType,
                      Function<URLInspectionResult, Object> dataExtractor,
                      UnaryOperator<Object> dbDataTranslatorIn,
                      UnaryOperator<Object> dbDataTranslatorOut,
                      Function<Object, String> columnFormatter)
    {
        // Only REQUEST_STATUS and REQUEST_ERROR supply a name. Every other constant passes null
        // and gets one from its own name through DBHelpers.safeSql.
        mFieldName = fieldName != null ? fieldName : DBHelpers.safeSql(name());
        mFieldType = fieldType;
        mColumnDataFactory = columnDataFactory;
        mColumnName = columnName;
        mColumnWidth = columnWidth;
        mDbInputOutputType = dbInputOutputType;
        mDataExtractor = dataExtractor;
        mDbDataTranslatorIn = dbDataTranslatorIn;
        mDbDataTranslatorOut = dbDataTranslatorOut;
        mColumnFormatter = columnFormatter;
    }

    /**
     * @return the name of the database field
     */
    public final String getFieldName() {
        return mFieldName;
    }

    /**
     * @return column name
     */
    public final String getColumnName() {
        return mColumnName;
    }

    /**
     * @return column width
     */
    public final int getColumnWidth() {
        return mColumnWidth;
    }

    /**
     * @return the data type for the db field
     */
    public final String getFieldType() {
        return mFieldType;
    }

    /**
     * Get the DbInputOutputType for this column.
     *
     * @return the type for db interaction
     */
    public final DbInputOutputType getDbInputOutputType() {
        return mDbInputOutputType;
    }

    /**
     * Extract from a record
     *
     * @param result data record
     * @return extracted data
     */
    public final Object extract(URLInspectionResult result) {
        // The extractor is null for REQUEST_STATUS and REQUEST_ERROR, so those two reach the null
        // return.
        if (mDataExtractor != null) {
            return mDataExtractor.apply(result);
        }

        return null;
    }

    /**
     * Get column data.
     *
     * @param isCrawlComplete whether the crawl is complete
     * @return ColumnData
     */
    public final ColumnData getColumnData(boolean isCrawlComplete) {
        // Builds a new ColumnData on each call: DaysColumnData for DAYS_SINCE_LAST_CRAWL, and
        // DefaultColumnData for every other constant.
        return mColumnDataFactory.apply(this, isCrawlComplete);
    }

    /**
     * @return all items except JSON
     */
    public static List<UrlInspectionItem> getExportableItems() {
        // Keeps declaration order and builds a fresh list on each call.
        return Arrays.stream(UrlInspectionItem.values())
                .filter(item -> item != JSON)
                .collect(Collectors.toList());
    }

    /**
     * @return Translator for db data when inserting data into the table
     */
    public final UnaryOperator<Object> getDbDataTranslatorIn() {
        return mDbDataTranslatorIn;
    }

    /**
     * @return Translator for db data when extracting data from the table
     */
    public final UnaryOperator<Object> getDbDataTranslatorOut() {
        return mDbDataTranslatorOut;
    }

    /**
     * @return Formatter to apply the final translation for display in the table
     */
    public final Function<Object, String> getColumnFormatter() {
        return mColumnFormatter;
    }

    /**
     * Gets a cast value from an apiRecord
     *
     * @param srcRecord    record to copy data out of
     * @param type         data type to return
     * @param <T>          return type
     * @return the value of this field cast to the given type
     */
    public final <T extends Object> T getValue(ApiRecord srcRecord, Class<T> type) {
        // The ApiRecord value is looked up under this item's field name. A null value passes
        // through as null, and a value of another type makes Class.cast throw ClassCastException.
        return type.cast(srcRecord.get(mFieldName));
    }

    /**
     * Translates data of a given field read from the db.
     *
     * @param fieldName the name of the db field
     * @param input     the value read from the db field
     * @return the translated value, or the input if no item has that field name
     */
    public static Object translateOut(final String fieldName, final Object input) {
        // Does a linear search over all constants by field name and takes the first match.
        // fieldName must not be null, because equals is called on it. For example,
        // "SF_REQUEST_ERROR_KEY" matches REQUEST_ERROR, whose out-translator is identity, so the
        // input comes back unchanged.
        final Optional<UrlInspectionItem> found = Arrays.stream(values()).filter(item -> fieldName.equals(item.mFieldName)).findFirst();
        // Fields that belong to no constant are returned as given, so every column of a row can be
        // passed through here.
        return found.isPresent() ? found.get().mDbDataTranslatorOut.apply(input) : input;
    }

    private static ColumnData createDaysColumnData(UrlInspectionItem item, boolean isCrawlComplete) {
        return new DaysColumnData(item, isCrawlComplete);
    }

    private static ColumnData createColumnData(UrlInspectionItem item, boolean isComplete) {
        return new DefaultColumnData(item, isComplete);
    }

    private static String formatStatus(Object status) {
        // Anything that is not an ApiRequestStatus is shown as UNKNOWN. That includes null and a
        // raw number left by toEnumValue when the ordinal was out of range.
        ApiRequestStatus result = ApiRequestStatus.UNKNOWN;
        if (status instanceof ApiRequestStatus) {
            result = (ApiRequestStatus)status;
        }
        return result.getLocalizedName();
    }

    private static Object identity(final Object o) {
        return o;
    }

    private static Object toOrdinal(final Object apiResult) {
        // Values that are not ApiEnumValue are stored as null. That includes the null produced
        // when a nested result is missing.
        if (apiResult instanceof ApiEnumValue) {
            return ((ApiEnumValue)(apiResult)).ordinal();
        }
        else {
            return null;
        }
    }

    private static Object toEnumValue(final Object value, final List<?> toList) {
        // Expects the db to hand back an Integer and uses it as an index into the enum's values().
        // For example, with a list of five values, 3 returns the fourth constant while 7 is
        // returned as the raw number. Non-numbers, such as null, pass through unchanged.
        if ((value instanceof Number) && ((Integer)value < toList.size())) {
            return toList.get((Integer)value);
        }
        else {
            return value;
        }
    }

    private static ByteArray compressJson(final Object json) {
        // Starts as an empty ByteArray, which is what non-string input and over-long strings get.
        // Oversized JSON is therefore logged and dropped rather than truncated.
        ByteArray result = new ByteArray();
        if (json instanceof String) {
            final var jsonString = (String)json;
            // The limit is checked against the character count before compression.
            if (jsonString.length() <= 1000000) {
                result = new ByteArray(SfStringUtils.compress(jsonString));
            }
            else {
                logger.error(() -> "json length " + jsonString.length() + " exceeds max of " + DigitalStorageConversions.getDisplaySize(1000000L));
            }
        }

        return result;
    }

    private static String decompressJson(final Object json) {
        // The result is an empty string for any input that is not a ByteArray, null included, and
        // also when decompression throws an IOException.
        String result = "";
        if (json instanceof ByteArray) {
            try {
                result = SfStringUtils.uncompress(((ByteArray)json).getBytes());
            } catch (final IOException e) {
                // The exception is passed both as the placeholder argument and as the trailing
                // throwable, so Log4j logs its message and its stack trace.
                logger.error("Unable to extract json: {}", e, e);
            }
        }

        return result;
    }

    private static String daysSinceLastCrawl(final URLInspectionResult result) {
        // Returns N/A when there is no index status result, no last crawl time, or a time that
        // Instant.parse rejects.
        var daysSinceCrawl = "N/A";
        final var indexStatus = result.getIndexStatusResult();
        if (indexStatus != null) {
            final var lastCrawlTime = indexStatus.getLastCrawlTime();
            if (lastCrawlTime != null) {
                try {
                    // Instant.parse needs an ISO-8601 instant. Any other text falls to the catch
                    // below and leaves N/A in place.
                    final var time =  Instant.parse(lastCrawlTime);
                    final var now = Instant.now();
                    // Counts whole days and truncates the rest. A crawl 36 hours before now gives
                    // 1, and a time later than now gives a negative count.
                    final long days = ChronoUnit.DAYS.between(time, now);
                    daysSinceCrawl = String.valueOf(days);
                }
                catch (final DateTimeParseException ignored) {}
            }
        }

        return daysSinceCrawl;
    }
}

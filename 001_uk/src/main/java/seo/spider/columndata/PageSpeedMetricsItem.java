/*
 * Maps each PageSpeed metric to a Column2 object that extracts, formats and converts its value.
 * Each constant is keyed by its sanitized name, which also serves as its stored field name. Live
 * constants carry a concrete column and are marked available, while retired constants get a
 * NullColumn and are marked deprecated. The instance getters all delegate to the column. The
 * static helpers slice a cached list of the available constants by category into desktop,
 * mobile-friendly and accessibility views, and removeDeprecated strips retired entries from a
 * caller's list.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.db.utils.DbTableUtils;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.column.Column2;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.AccessibilityScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.ContentWidthColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxCumulativeLayoutShiftCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxClsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxFcpCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxOriginInpColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.OtherSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.NullColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.LayoutShiftCulpritsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxOriginTtfbColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.ImageCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxLargestContentfulPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CssSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxTtfbColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TextCompressionAudit;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.ThirdPartiesColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.MinifyJsSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.ImageSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.JavaScriptCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.MaxCriticalPathLatencyColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.LargestContentfulPaintScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.MinifyCssSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxLargestContentfulPaintCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.TotalDomElementsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.MainThreadWorkCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.UserTimingColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.ThirdPartyCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.TargetSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.NumberOfRedirectsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.TotalTimeSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.JsonResponseColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.SpeedIndexScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxOriginFirstContentfulPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.OriginCoreWebVitalsAssessmentColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.SpeedIndexTime;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.EfficientCacheLifetimes;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FirstContentfulPaintScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LcpRequestDiscoveryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.HtmlCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedJavascriptSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CumulativeLayoutShiftColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ServerResponseQuickly;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ThirdPartySize;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LargestContentfulPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LegacyJavascriptSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.HtmlSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalBlockingTime;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CumulativeLayoutShiftScore;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginInpCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxInteractionToNextPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MediaCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JsExecutionTimeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.PreconnectSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalByteWeightAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.RenderBlockingRequestsSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginFcpCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ImproveImageDelivery;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxTtfbCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginLcpTimeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CssCountMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TimeToInteractiveColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedJs;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontDisplaySavingsMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.OtherCountMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.PerformanceScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FirstContentfulPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CoreWebVitalsAssessmentColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginLayoutShiftColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ForcedReflow;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TimeToInteractiveScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JavaScriptExecutionCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JavaScriptSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.Viewport;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MaxPotentialFirstInputDelayColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MaxPotentialFidScoreMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedCssSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedCssSavingsMsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalSizeSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalBlockingTimeScoreMetric;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxInpCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.DuplicatedJavaScriptColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginTtfbCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxClsOriginCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxLcpOriginCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.CruxFcpColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.TotalPageSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.TotalRequestsColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.FontDisplaySizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.MainThreadWorkColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.LcpBreakdownColumn;
import uk.co.mivotor.seospider.api.pagespeed.column.definition.MediaSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Declaration order matters: values() follows it, and so do availableItems and every list derived
 * from it, since no helper here sorts by getSortOrder. Constants declared with an argument use the
 * Column2 constructor; those declared without one use the no-argument constructor.
 */
public enum PageSpeedMetricsItem {

    // General
    JSON_RESPONSE(new JsonResponseColumn()),
    PERFORMANCE_SCORE(new PerformanceScoreColumn()),
    FIRST_CONTENTFUL_PAINT(new FirstContentfulPaintColumn()),
    FIRST_CONTENTFUL_PAINT_SCORE(new FirstContentfulPaintScoreColumn()),
    SPEED_INDEX(new SpeedIndexTime()),
    SPEED_INDEX_SCORE(new SpeedIndexScoreColumn()),
    LARGEST_CONTENTFUL_PAINT(new LargestContentfulPaintColumn()),
    LARGEST_CONTENTFUL_PAINT_SCORE(new LargestContentfulPaintScoreColumn()),
    TIME_TO_INTERACTIVE(new TimeToInteractiveColumn()),
    TIME_TO_INTERACTIVE_SCORE(new TimeToInteractiveScoreColumn()),
    MAX_POTENTIAL_FIRST_INPUT_DELAY(new MaxPotentialFirstInputDelayColumn()),
    MAX_POTENTIAL_FIRST_INPUT_DELAY_SCORE(new MaxPotentialFidScoreMetric()),
    TOTAL_BLOCKING_TIME(new TotalBlockingTime()),
    TOTAL_BLOCKING_TIME_SCORE(new TotalBlockingTimeScoreMetric()),
    CUMULATIVE_LAYOUT_SHIFT(new CumulativeLayoutShiftColumn()),
    CUMULATIVE_LAYOUT_SHIFT_SCORE(new CumulativeLayoutShiftScore()),
    TOTAL_OPPORTUNITY_SAVINGS_BYTES(new TotalSizeSavingsColumn()),
    TOTAL_OPPORTUNITY_SAVINGS_MS(new TotalTimeSavingsColumn()),
    TOTAL_REQUESTS(new TotalRequestsColumn()),
    TOTAL_PAGE_SIZE(new TotalPageSizeColumn()),

    // Resources
    HTML_SIZE(new HtmlSizeColumn()),
    HTML_COUNT(new HtmlCountColumn()),
    IMAGE_SIZE(new ImageSizeColumn()),
    IMAGE_COUNT(new ImageCountColumn()),
    CSS_SIZE(new CssSizeColumn()),
    CSS_COUNT(new CssCountMetric()),
    JAVASCRIPT_SIZE(new JavaScriptSizeColumn()),
    JAVASCRIPT_COUNT(new JavaScriptCountColumn()),
    FONT_SIZE(new FontSizeColumn()),
    FONT_COUNT(new FontCountColumn()),
    MEDIA_SIZE(new MediaSizeColumn()),
    MEDIA_COUNT(new MediaCountColumn()),
    OTHER_SIZE(new OtherSizeColumn()),
    OTHER_COUNT(new OtherCountMetric()),
    THIRD_PARTY_SIZE(new ThirdPartySize()),
    THIRD_PARTY_COUNT(new ThirdPartyCountColumn()),

    // Core Web Vitals (Loading Experience)
    LOADING_EXPERIENCE_SCORE(new CoreWebVitalsAssessmentColumn()),
    LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME(new CruxLargestContentfulPaintColumn()),
    LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_CATEGORY(new CruxLargestContentfulPaintCategoryColumn()),
    LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS(new CruxInteractionToNextPaintColumn()),
    LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY(new CruxInpCategoryColumn()),
    LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT(new CruxClsColumn()),
    LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT_CATEGORY(new CruxCumulativeLayoutShiftCategoryColumn()),
    LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_TIME(new CruxFcpColumn()),
    LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_CATEGORY(new CruxFcpCategoryColumn()),
    LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS(new CruxTtfbColumn()),
    LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY(new CruxTtfbCategoryColumn()),

    // Core Web Vitals (Origin Loading Experience)
    ORIGIN_PERFORMANCE_SCORE(new OriginCoreWebVitalsAssessmentColumn()),
    ORIGIN_LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME(new CruxOriginLcpTimeColumn()),
    ORIGIN_LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_CATEGORY(new CruxLcpOriginCategoryColumn()),
    ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS(new CruxOriginInpColumn()),
    ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY(new CruxOriginInpCategoryMetric()),
    ORIGIN_LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT(new CruxOriginLayoutShiftColumn()),
    ORIGIN_LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT_CATEGORY(new CruxClsOriginCategoryColumn()),
    ORIGIN_FIRST_CONTENTFUL_PAINT(new CruxOriginFirstContentfulPaintColumn()),
    ORIGIN_FIRST_CONTENTFUL_PAINT_CATEGORY(new CruxOriginFcpCategoryMetric()),
    ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS(new CruxOriginTtfbColumn()),
    ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY(new CruxOriginTtfbCategoryColumn()),

    // Opportunities
    MINIFY_CSS_MS(new MinifyCssSavingsColumn()),
    /**
     * MINIFY_CSS_SIZE and MINIFY_JAVASCRIPT_SIZE name their columns with the full package because
     * classes with the same simple names are already imported from the column.definition package
     * for the _MS constants, and the two imports would clash.
     */
    MINIFY_CSS_SIZE(new uk.co.mivotor.seospider.api.pagespeed.audit.columns.MinifyCssSavingsColumn()),
    MINIFY_JAVASCRIPT_MS(new MinifyJsSavingsColumn()),
    MINIFY_JAVASCRIPT_SIZE(new uk.co.mivotor.seospider.api.pagespeed.audit.columns.MinifyJsSavingsColumn()),
    REMOVE_UNUSED_CSS_MS(new ReduceUnusedCssSavingsMsColumn()),
    REMOVE_UNUSED_CSS_SIZE(new ReduceUnusedCssSavingsColumn()),
    REMOVE_UNUSED_JAVASCRIPT_MS(new ReduceUnusedJs()),
    REMOVE_UNUSED_JAVASCRIPT_SIZE(new ReduceUnusedJavascriptSavingsColumn()),

    // JavaScript execution time
    JS_EXECUTION_TIME(new JsExecutionTimeColumn()),
    JS_EXECUTION_TIME_CATEGORY(new JavaScriptExecutionCategoryMetric()),

    // Main thread work
    MAIN_THREAD_WORK_MS(new MainThreadWorkColumn()),
    MAIN_THREAD_WORK_CATEGORY(new MainThreadWorkCategoryColumn()),

    NETWORK_PAYLOAD_SIZE(new TotalByteWeightAudit()),
    USER_TIMINGS(new UserTimingColumn()),

    // Mobile friendly
    TARGET_SIZE(new TargetSizeColumn()),
    CONTENT_WIDTH(new ContentWidthColumn()),
    FONT_DISPLAY_SIZE(new FontDisplaySizeColumn()),
    OPTIMIZE_VIEWPORT_FOR_MOBILE(new Viewport()),

    // Accessibility
    ACCESSIBILITY_SCORE(new AccessibilityScoreColumn()),
    
    // Additional opportunities
    NO_OF_REDIRECTS(new NumberOfRedirectsColumn()),
    SERVER_RESPONDS_QUICKLY(new ServerResponseQuickly()),
    APPLIES_TEXT_COMPRESSION(new TextCompressionAudit()),
    LCP_REQUEST_DISCOVERY(new LcpRequestDiscoveryColumn()),
    LCP_BREAKDOWN(new LcpBreakdownColumn()),
    RENDER_BLOCKING_REQUESTS_SAVINGS(new RenderBlockingRequestsSavingsColumn()),
    PRECONNECT_CANDIDATES_SAVINGS(new PreconnectSavingsColumn()),
    MAXIMUM_CRITICAL_PATH_LATENCY(new MaxCriticalPathLatencyColumn()),
    USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS(new EfficientCacheLifetimes()),
    LAYOUT_SHIFT_CULPRITS(new LayoutShiftCulpritsColumn()),
    TOTAL_DOM_ELEMENTS(new TotalDomElementsColumn()),
    IMPROVE_IMAGE_DELIVERY_SAVINGS(new ImproveImageDelivery()),
    FORCED_REFLOW(new ForcedReflow()),
    LEGACY_JAVASCRIPT_SAVINGS(new LegacyJavascriptSavingsColumn()),
    DUPLICATED_JAVASCRIPT(new DuplicatedJavaScriptColumn()),
    FONT_DISPLAY_SAVINGS(new FontDisplaySavingsMetric()),
    THIRD_PARTIES(new ThirdPartiesColumn()),

    // Removed/Deprecated columns
    FIRST_CPU_IDLE,
    FIRST_CPU_IDLE_SCORE,
    ESTIMATED_INPUT_LATENCY,
    ESTIMATED_INPUT_LATENCY_SCORE,
    LOADING_EXPERIENCE_FIRST_INPUT_DELAY,
    LOADING_EXPERIENCE_FIRST_INPUT_DELAY_CATEGORY,
    ORIGIN_FIRST_INPUT_DELAY,
    ORIGIN_FIRST_INPUT_DELAY_CATEGORY,
    TIME_TO_FIRST_BYTE_MS,
    LAYOUT_SHIFT_ELEMENTS,
    UNSIZED_IMAGES,
    TEXT_COMPRESSION_MS,
    TEXT_COMPRESSION_SIZE,
    SERVER_RESPONSE_TIMES_SAVINGS_MS,
    SERVER_RESPONSE_TIMES_CATEGORY,
    REDIRECTS,
    EXCESSIVE_DOM_SIZE,
    TEXT_VISIBLE_DURING_LOAD,
    NEXT_GEN_IMAGES_MS,
    NEXT_GEN_IMAGES_SIZE,
    EFFICIENTLY_ENCODE_IMAGES_MS,
    EFFICIENTLY_ENCODE_IMAGES_SIZE,
    VIDEO_FORMAT_MS,
    VIDEO_FORMAT_SIZE,
    PROPERLY_SIZE_IMAGES_MS,
    PROPERLY_SIZE_IMAGES_SIZE,
    LEGACY_JAVASCRIPT,
    PRECONNECT_MS,
    PRELOAD,
    ELIMINATE_RENDER_BLOCKING_RESOURCES,
    INEFFICIENT_CACHE_POLICY,
    VIEWPORT,
    FIRST_MEANINGFUL_PAINT,
    FIRST_MEANINGFUL_PAINT_SCORE,
    DEFER_OFFSCREEN_IMAGES_MS,
    DEFER_OFFSCREEN_IMAGES_SIZE,
    TOTAL_IMAGE_OPTIMIZATION_SAVINGS,
    ;

    /**
     * Derived from name() through DbTableUtils.sanitizeName. Renaming a constant therefore changes
     * both the key that appliesTo looks up in ApiMetrics and the value that getFieldName returns.
     */
    @Nonnull
    private final String mFieldName;
    /**
     * The column that does the real work for every instance getter. It is a NullColumn for
     * deprecated constants and never null, because each constant passes in a newly created column.
     */
    @Nonnull
    private final Column2 mMetric;
    /**
     * Set only by the constructor that runs: AVAILABLE when a column is supplied, DEPRECATED when
     * none is.
     */
    @Nonnull
    private final ItemStatus mStatus;

    /**
     * Built once, after all constants exist, because enum constants are initialised before other
     * static fields; every mStatus is therefore already set when the filter runs. Stream.toList
     * gives an unmodifiable list in declaration order, which getAvailableItems hands out directly,
     * so callers that need to change it must copy it first, as getDesktopItems does.
     */
    private static final List<PageSpeedMetricsItem> availableItems = Arrays.stream(values())
            .filter(item -> item.mStatus == ItemStatus.AVAILABLE)
            .toList();

    /**
     * Used by every live constant. Each constant passes its own new column instance, so no column
     * object is shared between constants.
     */
    PageSpeedMetricsItem(Column2 metric) {
        mFieldName = DbTableUtils.sanitizeName(name());
        mMetric = metric;
        mStatus = ItemStatus.AVAILABLE;
    }

    /**
     * Used by the retired constants at the end of the list. They still get a field name and a
     * column object, so any getter called on them goes through NullColumn instead of failing on a
     * null field. isAvailable and the static list helpers are what keep them out of the available
     * views.
     */
    PageSpeedMetricsItem() {
        mFieldName = DbTableUtils.sanitizeName(name());
        mMetric = new NullColumn();
        mStatus = ItemStatus.DEPRECATED;
    }

    /**
     * Returns the sanitized form of the constant's name, which is the same key appliesTo reads
     * from ApiMetrics.
     */
    public final String getFieldName() {
        return mFieldName;
    }

    /**
     * The value type comes from the column, not from this enum.
     */
    public final ColumnValueType getMetricSource() {
        return mMetric.valueType();
    }

    /**
     * May be null. The category filters below compare with ==, so a null category matches neither
     * MOBILE_FRIENDLY nor ACCESSIBILITY.
     */
    @Nullable
    public final PageSpeedCategory getCategory() {
        return mMetric.category();
    }

    /**
     * Builds a new FieldId from the column's title on every call, so the identifier follows the
     * title rather than the sanitized field name.
     */
    public final FieldId getFieldId() {
        return new FieldId(mMetric.title());
    }

    /**
     * Returns the localized display name supplied by the column, which is separate from the header
     * text returned by getHeaderName.
     */
    public final String getTitle() {
        return mMetric.localizedName();
    }

    /**
     * Returns the header text supplied by the column; it can differ from getTitle.
     */
    public final String getHeaderName() {
        return mMetric.headerName();
    }

    /**
     * Returns the position reported by the column. None of the list helpers here sort by it, so
     * callers must sort if they need this order.
     */
    public final int getSortOrder() {
        return mMetric.position();
    }

    /**
     * Pulls the raw value for this metric out of a parsed report. The result may be null, and it
     * is what formatValue and toNumber expect as input.
     */
    @Nullable
    public final Object extractValue(PageSpeedResponse report) {
        return mMetric.extract(report);
    }

    /**
     * Accepts null, because extractText passes on whatever extractValue returns, including null.
     */
    public final String formatValue(@Nullable Object value) {
        return mMetric.format(value);
    }

    /**
     * Converts an extracted value to its numeric form through the column; the result may be null.
     */
    @Nullable
    public final Number toNumber(@Nullable Object value) {
        return mMetric.toNumber(value);
    }

    /**
     * Extracts and formats in one step. A null from extraction is handed straight to the column's
     * format method.
     */
    public final String extractText(PageSpeedResponse report) {
        return formatValue(extractValue(report));
    }

    /**
     * Whether the metric applies to the given report is decided entirely by the column.
     */
    public final boolean isPresentIn(PageSpeedResponse report) {
        return mMetric.isApplicable(report);
    }

    /**
     * Looks up this item's stored value by field name. If that value is absent (null), the method
     * returns false without asking the column; otherwise the column's matchesFilter decides, using
     * both the value and the whole ApiMetrics object.
     */
    public final boolean appliesTo(ApiMetrics apiMetrics) {
        Object value = apiMetrics.get(mFieldName);
        return value != null && mMetric.matchesFilter(value, apiMetrics);
    }

    /**
     * True only for constants built with a column.
     */
    public final boolean isAvailable() {
        return mStatus == ItemStatus.AVAILABLE;
    }

    /**
     * Returns the shared unmodifiable list itself, so calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public static List<PageSpeedMetricsItem> getAvailableItems() {
        return availableItems;
    }

    /**
     * The desktop view is every available item except JSON_RESPONSE and the mobile-friendly items;
     * accessibility items stay in.
     */
    public static List<PageSpeedMetricsItem> getDesktopItems() {
        // Copied into an ArrayList because availableItems is unmodifiable and both removals below
        // change the list.
        List<PageSpeedMetricsItem> items = new ArrayList<>(availableItems);
        items.remove(JSON_RESPONSE);
        // Items whose category is null are kept, since null is never == MOBILE_FRIENDLY.
        items.removeIf(item -> item.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY);
        return items;
    }

    /**
     * Returns exactly the items that getDesktopItems removes by category, in declaration order;
     * the result is unmodifiable.
     */
    public static List<PageSpeedMetricsItem> getMobileFriendlyItems() {
        return availableItems.stream().filter(item -> item.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY)
                .toList();
    }

    /**
     * Returns an unmodifiable list, in declaration order, of the available items whose column
     * reports ACCESSIBILITY.
     */
    public static List<PageSpeedMetricsItem> getAccessibilityItems() {
        return availableItems.stream().filter(item -> item.getCategory() == PageSpeedCategory.ACCESSIBILITY)
                .toList();
    }

    /**
     * Changes the caller's list in place, so the list must support removal. An empty list, or one
     * with no deprecated items, is left unchanged. removeAll drops every occurrence, so all
     * duplicates of a deprecated constant are removed.
     */
    public static void removeDeprecated(List<PageSpeedMetricsItem> items) {
        // The deprecated entries are collected into a separate list first, so the stream has
        // finished reading the list before removeAll starts changing it.
        items.removeAll(items.stream().filter(item -> item.mStatus == ItemStatus.DEPRECATED).toList());
    }
}

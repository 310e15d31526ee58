/*
 * Lists every PageSpeed metric the program knows and ties each to a MetricColumn that extracts,
 * formats and matches its value. Constants built with a column pass every per-item query (key,
 * name, title, width, category, extraction, formatting) straight to it. Constants built without
 * one get an UnsupportedColumn and the deprecated state. Each constant also derives a field name
 * from its own name, and that field name is the key used to read its value from ApiMetrics. Static
 * helpers return the available constants in declaration order, split them by category, and strip
 * deprecated ones from a caller's list.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import uk.co.mivotor.db.utils.SqlHelper;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedCategory;
import uk.co.mivotor.seospider.api.pagespeed.columns.MetricColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.AccessibilityScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ContentWidthAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CoreWebVitalsAssessmentColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxCumulativeLayoutShiftCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxCumulativeLayoutShiftColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxFcpCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxFirstContentfulPaintTime;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxInpCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxInteractionToNextPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxLargestContentfulPaintCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxLargestContentfulPaintTimeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginCumulativeLayoutShiftCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginFcpCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginFcpTimeMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginInpCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginInpMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginLayoutShiftColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginLcpCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginLcpTimeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginTimeToFirstByteColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxOriginTtfbCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxTimeToFirstByteCategoryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CruxTimeToFirstByteColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CssCountMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CssSizeMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CumulativeLayoutShiftColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.CumulativeLayoutShiftScore;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.DuplicatedJavascriptColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.EfficientCacheLifetimes;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FirstContentfulPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FirstContentfulPaintScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontDisplaySavingsMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontDisplaySizeAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.FontSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ForcedReflow;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.HtmlCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.HtmlSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ImageCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ImageSizeAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ImproveImageDelivery;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JavaScriptExecutionCategoryMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JavaScriptSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JavascriptCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JsExecutionTimeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.JsonResponseMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LargestContentfulPaintColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LargestContentfulPaintScore;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LayoutShiftCulpritsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LcpBreakdown;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LcpRequestDiscoveryColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.LegacyJavascriptSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MainThreadWorkCategory;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MainThreadWorkColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MaxCriticalPathLatencyColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MaxPotentialFidScoreMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MaxPotentialFirstInputDelayColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MediaCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MediaSizeColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MinifyCssSavings;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MinifyCssSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MinifyJsSavings;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.MinifyJsSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.NumberOfRedirectsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.OriginCoreWebVitalsAssessmentColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.OtherCountMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.OtherSizeMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.PerformanceScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.PreconnectSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedCssSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedCssSavingsColumn2;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedJavascriptSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ReduceUnusedJs;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.RenderBlockingRequestsSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ServerResponseQuickly;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.SpeedIndexAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.SpeedIndexTime;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TargetSize;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TextCompressionAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ThirdPartiesMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ThirdPartyCountColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.ThirdPartySize;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TimeToInteractiveColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TimeToInteractiveScoreColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalBlockingTime;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalBlockingTimeScoreMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalByteWeightAudit;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalDomElementsMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalPageSizeMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalRequestsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalSizeSavingsColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.TotalTimeSavingsMetric;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.UnsupportedColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.UserTimingMarksColumn;
import uk.co.mivotor.seospider.api.pagespeed.audit.columns.Viewport;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

/**
 * Declaration order matters because values(), and so every list this enum returns, follows it.
 * Each constant's field name comes from its constant name, so renaming a constant changes the key
 * that matchesMetrics reads.
 */
public enum PageSpeedMetricsItem
{
    /**
     * Each constant from here through THIRD_PARTIES passes its own new column instance. That
     * selects the one-argument constructor and marks the constant available.
     */
    JSON_RESPONSE(new JsonResponseMetric()),
    PERFORMANCE_SCORE(new PerformanceScoreColumn()),
    FIRST_CONTENTFUL_PAINT(new FirstContentfulPaintColumn()),
    FIRST_CONTENTFUL_PAINT_SCORE(new FirstContentfulPaintScoreColumn()),
    SPEED_INDEX(new SpeedIndexTime()),
    SPEED_INDEX_SCORE(new SpeedIndexAudit()),
    LARGEST_CONTENTFUL_PAINT(new LargestContentfulPaintColumn()),
    LARGEST_CONTENTFUL_PAINT_SCORE(new LargestContentfulPaintScore()),
    TIME_TO_INTERACTIVE(new TimeToInteractiveColumn()),
    TIME_TO_INTERACTIVE_SCORE(new TimeToInteractiveScoreColumn()),
    MAX_POTENTIAL_FIRST_INPUT_DELAY(new MaxPotentialFirstInputDelayColumn()),
    MAX_POTENTIAL_FIRST_INPUT_DELAY_SCORE(new MaxPotentialFidScoreMetric()),
    TOTAL_BLOCKING_TIME(new TotalBlockingTime()),
    TOTAL_BLOCKING_TIME_SCORE(new TotalBlockingTimeScoreMetric()),
    CUMULATIVE_LAYOUT_SHIFT(new CumulativeLayoutShiftColumn()),
    CUMULATIVE_LAYOUT_SHIFT_SCORE(new CumulativeLayoutShiftScore()),
    TOTAL_OPPORTUNITY_SAVINGS_BYTES(new TotalSizeSavingsColumn()),
    TOTAL_OPPORTUNITY_SAVINGS_MS(new TotalTimeSavingsMetric()),
    TOTAL_REQUESTS(new TotalRequestsColumn()),
    TOTAL_PAGE_SIZE(new TotalPageSizeMetric()),
    HTML_SIZE(new HtmlSizeColumn()),
    HTML_COUNT(new HtmlCountColumn()),
    IMAGE_SIZE(new ImageSizeAudit()),
    IMAGE_COUNT(new ImageCountColumn()),
    CSS_SIZE(new CssSizeMetric()),
    CSS_COUNT(new CssCountMetric()),
    JAVASCRIPT_SIZE(new JavaScriptSizeColumn()),
    JAVASCRIPT_COUNT(new JavascriptCountColumn()),
    FONT_SIZE(new FontSizeColumn()),
    FONT_COUNT(new FontCountColumn()),
    MEDIA_SIZE(new MediaSizeColumn()),
    MEDIA_COUNT(new MediaCountColumn()),
    OTHER_SIZE(new OtherSizeMetric()),
    OTHER_COUNT(new OtherCountMetric()),
    THIRD_PARTY_SIZE(new ThirdPartySize()),
    THIRD_PARTY_COUNT(new ThirdPartyCountColumn()),
    /**
     * The LOADING_EXPERIENCE_ constants and the ORIGIN_ ones below each have their own column
     * class, so a time value and its category for the same metric are separate items with separate
     * field names.
     */
    LOADING_EXPERIENCE_SCORE(new CoreWebVitalsAssessmentColumn()),
    LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME(new CruxLargestContentfulPaintTimeColumn()),
    LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_CATEGORY(new CruxLargestContentfulPaintCategoryColumn()),
    LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS(new CruxInteractionToNextPaintColumn()),
    LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY(new CruxInpCategoryMetric()),
    LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT(new CruxCumulativeLayoutShiftColumn()),
    LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT_CATEGORY(new CruxCumulativeLayoutShiftCategoryColumn()),
    LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_TIME(new CruxFirstContentfulPaintTime()),
    LOADING_EXPERIENCE_FIRST_CONTENTFUL_PAINT_CATEGORY(new CruxFcpCategoryColumn()),
    LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS(new CruxTimeToFirstByteColumn()),
    LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY(new CruxTimeToFirstByteCategoryColumn()),
    ORIGIN_PERFORMANCE_SCORE(new OriginCoreWebVitalsAssessmentColumn()),
    ORIGIN_LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_TIME(new CruxOriginLcpTimeColumn()),
    ORIGIN_LOADING_EXPERIENCE_LARGEST_CONTENTFUL_PAINT_CATEGORY(new CruxOriginLcpCategoryColumn()),
    ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_MS(new CruxOriginInpMetric()),
    ORIGIN_LOADING_EXPERIENCE_INTERACTION_TO_NEXT_PAINT_CATEGORY(new CruxOriginInpCategoryMetric()),
    ORIGIN_LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT(new CruxOriginLayoutShiftColumn()),
    ORIGIN_LOADING_EXPERIENCE_CUMULATIVE_LAYOUT_SHIFT_CATEGORY(new CruxOriginCumulativeLayoutShiftCategoryColumn()),
    ORIGIN_FIRST_CONTENTFUL_PAINT(new CruxOriginFcpTimeMetric()),
    ORIGIN_FIRST_CONTENTFUL_PAINT_CATEGORY(new CruxOriginFcpCategoryMetric()),
    ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_MS(new CruxOriginTimeToFirstByteColumn()),
    ORIGIN_LOADING_EXPERIENCE_TIME_TO_FIRST_BYTE_CATEGORY(new CruxOriginTtfbCategoryColumn()),
    /**
     * Each _MS and _SIZE pair has two distinct columns and two field names, so the two values of a
     * pair are extracted, formatted and stored independently.
     */
    MINIFY_CSS_MS(new MinifyCssSavings()),
    MINIFY_CSS_SIZE(new MinifyCssSavingsColumn()),
    MINIFY_JAVASCRIPT_MS(new MinifyJsSavings()),
    MINIFY_JAVASCRIPT_SIZE(new MinifyJsSavingsColumn()),
    REMOVE_UNUSED_CSS_MS(new ReduceUnusedCssSavingsColumn2()),
    REMOVE_UNUSED_CSS_SIZE(new ReduceUnusedCssSavingsColumn()),
    REMOVE_UNUSED_JAVASCRIPT_MS(new ReduceUnusedJs()),
    REMOVE_UNUSED_JAVASCRIPT_SIZE(new ReduceUnusedJavascriptSavingsColumn()),
    JS_EXECUTION_TIME(new JsExecutionTimeColumn()),
    JS_EXECUTION_TIME_CATEGORY(new JavaScriptExecutionCategoryMetric()),
    MAIN_THREAD_WORK_MS(new MainThreadWorkColumn()),
    MAIN_THREAD_WORK_CATEGORY(new MainThreadWorkCategory()),
    NETWORK_PAYLOAD_SIZE(new TotalByteWeightAudit()),
    USER_TIMINGS(new UserTimingMarksColumn()),
    TARGET_SIZE(new TargetSize()),
    CONTENT_WIDTH(new ContentWidthAudit()),
    FONT_DISPLAY_SIZE(new FontDisplaySizeAudit()),
    OPTIMIZE_VIEWPORT_FOR_MOBILE(new Viewport()),
    ACCESSIBILITY_SCORE(new AccessibilityScoreColumn()),
    NO_OF_REDIRECTS(new NumberOfRedirectsColumn()),
    SERVER_RESPONDS_QUICKLY(new ServerResponseQuickly()),
    APPLIES_TEXT_COMPRESSION(new TextCompressionAudit()),
    LCP_REQUEST_DISCOVERY(new LcpRequestDiscoveryColumn()),
    LCP_BREAKDOWN(new LcpBreakdown()),
    RENDER_BLOCKING_REQUESTS_SAVINGS(new RenderBlockingRequestsSavingsColumn()),
    PRECONNECT_CANDIDATES_SAVINGS(new PreconnectSavingsColumn()),
    MAXIMUM_CRITICAL_PATH_LATENCY(new MaxCriticalPathLatencyColumn()),
    USE_EFFICIENT_CACHE_LIFETIMES_SAVINGS(new EfficientCacheLifetimes()),
    LAYOUT_SHIFT_CULPRITS(new LayoutShiftCulpritsColumn()),
    TOTAL_DOM_ELEMENTS(new TotalDomElementsMetric()),
    IMPROVE_IMAGE_DELIVERY_SAVINGS(new ImproveImageDelivery()),
    FORCED_REFLOW(new ForcedReflow()),
    LEGACY_JAVASCRIPT_SAVINGS(new LegacyJavascriptSavingsColumn()),
    DUPLICATED_JAVASCRIPT(new DuplicatedJavascriptColumn()),
    FONT_DISPLAY_SAVINGS(new FontDisplaySavingsMetric()),
    /**
     * THIRD_PARTIES is the last constant with a column. The constants after it take no arguments,
     * so each gets a fresh UnsupportedColumn and the DEPRECATED state, and is left out of
     * AVAILABLE_ITEMS and every list built from it.
     */
    THIRD_PARTIES(new ThirdPartiesMetric()),


    // Deprecated / Unsupported
    FIRST_CPU_IDLE,
    /**
     * Deprecated constants still appear in values() and still derive a field name, so they can
     * turn up in a caller's list and are removed there only by removeDeprecated.
     */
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
    TOTAL_IMAGE_OPTIMIZATION_SAVINGS;


    /**
     * Built once during class initialisation. Enum constants are created before other static
     * fields, so values() already holds every constant here. Stream.toList returns an unmodifiable
     * list, so this shared list cannot be changed through getAvailableItems, and its order is
     * declaration order.
     */
    private static final List<PageSpeedMetricsItem> AVAILABLE_ITEMS = Arrays.stream(PageSpeedMetricsItem.values())
            .filter(i -> i.mStatus == AvailabilityState.AVAILABLE)
            .toList();

    /**
     * The column that every per-constant query passes through. For deprecated constants it is an
     * UnsupportedColumn, so those queries return whatever that column answers instead of needing a
     * null check here.
     */
    @Nonnull
    private final MetricColumn mMetric;
    /**
     * Only AVAILABLE or DEPRECATED is ever assigned, depending on which constructor ran.
     * AVAILABLE_ITEMS, isAvailable and removeDeprecated all read it.
     */
    @Nonnull
    private final AvailabilityState mStatus;
    /**
     * The key under which this item's value sits in ApiMetrics. It is computed from name() through
     * SqlHelper.sanitiseIdentifier, so it changes whenever the constant is renamed.
     */
    @Nonnull private final String mFieldName;


    /**
     * Used by every constant that passes a column. name() already returns the constant's name
     * inside the constructor, so the field name can be set first.
     */
    PageSpeedMetricsItem(MetricColumn metric)
    {
        mFieldName = SqlHelper.sanitiseIdentifier(name());
        mMetric = metric;
        mStatus = AvailabilityState.AVAILABLE;
    }


    /**
     * Used only by the argument-less constants. Each call creates its own UnsupportedColumn, so
     * deprecated items never share a column instance.
     */
    PageSpeedMetricsItem()
    {
        mFieldName = SqlHelper.sanitiseIdentifier(name());
        mMetric = new UnsupportedColumn();
        mStatus = AvailabilityState.DEPRECATED;
    }


    public final String getFieldName()
    {
        return mFieldName;
    }


    /**
     * Passes straight through to the column. For a deprecated item the answer comes from
     * UnsupportedColumn.
     */
    public final DataType getColumnType()
    {
        return mMetric.getColumnType();
    }


    /**
     * May be null. The category filters below compare with ==, so an item without a category
     * counts as neither mobile-friendly nor accessibility and stays in the non-mobile-friendly
     * list.
     */
    @Nullable
    public final PageSpeedCategory getCategory()
    {
        return mMetric.getGroup();
    }


    public final String getKey()
    {
        return mMetric.getKey();
    }


    public final String getName()
    {
        return mMetric.getName();
    }


    public final String getTitle()
    {
        return mMetric.getTitle();
    }


    public final int getWidth()
    {
        return mMetric.getWidth();
    }


    /**
     * Returns whatever the column extracts from the response, which may be null. format accepts
     * that null, which formatResponse relies on.
     */
    @Nullable
    public final Object extract(PageSpeedResponse json)
    {
        return mMetric.extract(json);
    }


    public final String format(@Nullable Object value)
    {
        return mMetric.format(value);
    }


    /**
     * Equivalent to format(extract(json)), so a response the column finds nothing in still goes
     * through format, with null as its value.
     */
    public final String formatResponse(PageSpeedResponse json)
    {
        var value = extract(json);
        return format(value);
    }


    /**
     * Passes the whole response to the column, which alone decides whether it can read it. The
     * result is not combined with isAvailable.
     */
    public final boolean accepts(PageSpeedResponse json)
    {
        return mMetric.accepts(json);
    }


    /**
     * Reads the stored value by this item's field name. A missing value returns false without
     * asking the column, so matches only ever sees a non-null value together with the full metrics
     * object. A renamed constant would therefore miss values stored under its old field name.
     */
    public final boolean matchesMetrics(ApiMetrics metrics)
    {
        var value = metrics.get(mFieldName);
        return value != null && mMetric.matches(value, metrics);
    }


    /**
     * True only for constants built with a column. Every constant after THIRD_PARTIES returns
     * false.
     */
    public final boolean isAvailable()
    {
        return mStatus == AvailabilityState.AVAILABLE;
    }


    /**
     * Returns the shared unmodifiable list itself, not a copy. Callers that need to change it must
     * copy it first, as getNonMobileFriendlyItems does.
     */
    public static List<PageSpeedMetricsItem> getAvailableItems()
    {
        return AVAILABLE_ITEMS;
    }


    /**
     * Copies into an ArrayList because AVAILABLE_ITEMS cannot be changed. It then removes
     * JSON_RESPONSE and every item whose category is MOBILE_FRIENDLY, keeping the rest in
     * declaration order. Items with a null category are kept. Each call returns a new list that
     * the caller may modify.
     */
    public static List<PageSpeedMetricsItem> getNonMobileFriendlyItems()
    {
        var list = new ArrayList<>(AVAILABLE_ITEMS);
        list.remove(PageSpeedMetricsItem.JSON_RESPONSE);
        list.removeIf(c -> c.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY);
        return list;
    }


    /**
     * Each call builds a new unmodifiable list holding only available items whose column reports
     * MOBILE_FRIENDLY, in declaration order. Together with getNonMobileFriendlyItems, this covers
     * every available item except JSON_RESPONSE, unless JSON_RESPONSE itself reports
     * MOBILE_FRIENDLY.
     */
    public static List<PageSpeedMetricsItem> getMobileFriendlyItems()
    {
        return AVAILABLE_ITEMS.stream()
                .filter(c -> c.getCategory() == PageSpeedCategory.MOBILE_FRIENDLY)
                .toList();
    }


    /**
     * Same filtering as getMobileFriendlyItems but for ACCESSIBILITY. Items without a category
     * never match, and the result is a new unmodifiable list.
     */
    public static List<PageSpeedMetricsItem> getAccessibilityItems()
    {
        return AVAILABLE_ITEMS.stream()
                .filter(c -> c.getCategory() == PageSpeedCategory.ACCESSIBILITY)
                .toList();
    }


    /**
     * Changes the caller's list in place, so the list must support removeAll. The deprecated items
     * are gathered into a separate list first because changing cols while streaming over it is not
     * allowed. removeAll then drops every occurrence of each one, duplicates included, and leaves
     * available items in their order. An empty list or one without deprecated items is left
     * unchanged.
     */
    public static void removeDeprecated(List<PageSpeedMetricsItem> cols)
    {
        var deprecated = cols.stream().filter(i -> i.mStatus == AvailabilityState.DEPRECATED).toList();
        cols.removeAll(deprecated);
    }

}

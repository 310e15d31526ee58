/*
 * Maps the audits section of a PageSpeed JSON response onto one typed field per audit, with Gson's
 * SerializedName binding each JSON key and MetricKey labelling the same field for the metrics
 * layer. Every field starts with a freshly built audit object, so the summing methods can
 * dereference them even when the response leaves a key out. getImageScoreSum, getWastedTotal and
 * getTotalScore each read scores or wasted values from a fixed set of audits and fold them through
 * the private sum helper, which counts a null as zero. getTotalScore calls getImageScoreSum, so
 * the four image audits feed both score results.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import lombok.Getter;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Map file for PageSpeed Audits data.
 */
public final class Audits {

    /**
     * Gson builds this final class through its implicit no-argument constructor, so an
     * initialiser's object is kept whenever its JSON key is absent. The paint, speed-index,
     * interactive, input-delay, layout-shift and blocking-time fields up to
     * render-blocking-resources are only exposed through getters and never summed here.
     */
    @SerializedName("first-contentful-paint")
    @MetricKey(key = "first-contentful-paint")
    @Getter
    @Inject
    private FirstContentfulPaintAudit firstContentfulPaint = new FirstContentfulPaintAudit();

    @SerializedName("first-meaningful-paint")
    @MetricKey(key = "first-meaningful-paint")
    @Getter
    @Inject
    private FirstMeaningfulPaintAudit firstMeaningfulPaint = new FirstMeaningfulPaintAudit();

    @SerializedName("speed-index")
    @MetricKey(key = "speed-index")
    @Getter
    @Inject
    private SpeedIndexAudit speedIndex = new SpeedIndexAudit();

    @SerializedName("largest-contentful-paint")
    @MetricKey(key = "largest-contentful-paint")
    @Getter
    @Inject
    private LargestContentfulPaintAudit largestContentfulPaint = new LargestContentfulPaintAudit();

    @SerializedName("interactive")
    @MetricKey(key = "interactive")
    @Getter
    @Inject
    private InteractiveAudit interactive = new InteractiveAudit();

    @SerializedName("max-potential-fid")
    @MetricKey(key = "max-potential-fid")
    @Getter
    @Inject
    private MaxPotentialFidAudit maxPotentialFid = new MaxPotentialFidAudit();

    @SerializedName("cumulative-layout-shift")
    @MetricKey(key = "cumulative-layout-shift")
    @Getter
    @Inject
    private CumulativeLayoutShiftAudit cumulativeLayoutShift = new CumulativeLayoutShiftAudit();

    @SerializedName("total-blocking-time")
    @MetricKey(key = "total-blocking-time")
    @Getter
    @Inject
    private TotalBlockingTimeAudit totalBlockingTime = new TotalBlockingTimeAudit();

    /**
     * Adds its score to getTotalScore only; getWastedTotal does not read it.
     */
    @SerializedName("render-blocking-resources")
    @MetricKey(key = "render-blocking-resources")
    @Getter
    @Inject
    private RenderBlockingResourcesAudit renderBlockingResources = new RenderBlockingResourcesAudit();

    /**
     * This, offscreen-images, uses-optimized-images and modern-image-formats are the four image
     * audits summed by getImageScoreSum and by the first step of getWastedTotal.
     */
    @SerializedName("uses-responsive-images")
    @MetricKey(key = "uses-responsive-images")
    @Getter
    @Inject
    private UsesResponsiveImagesAudit usesResponsiveImages = new UsesResponsiveImagesAudit();

    @SerializedName("offscreen-images")
    @MetricKey(key = "offscreen-images")
    @Getter
    @Inject
    private OffscreenImagesAudit offscreenImages = new OffscreenImagesAudit();

    /**
     * This, the next three fields, text compression, efficient animated content and legacy
     * JavaScript feed both getWastedTotal, through wasted values, and getTotalScore, through
     * scores.
     */
    @SerializedName("unminified-css")
    @MetricKey(key = "unminified-css")
    @Getter
    @Inject
    private UnminifiedCssAudit unminifiedCss = new UnminifiedCssAudit();

    @SerializedName("unminified-javascript")
    @MetricKey(key = "unminified-javascript")
    @Getter
    @Inject
    private UnminifiedJavascriptAudit unminifiedJavascript = new UnminifiedJavascriptAudit();

    @SerializedName("unused-css-rules")
    @MetricKey(key = "unused-css-rules")
    @Getter
    @Inject
    private UnusedCssRulesAudit unusedCssRules = new UnusedCssRulesAudit();

    @SerializedName("unused-javascript")
    @MetricKey(key = "unused-javascript")
    @Getter
    @Inject
    private UnusedJavascriptAudit unusedJavascript = new UnusedJavascriptAudit();

    @SerializedName("uses-optimized-images")
    @MetricKey(key = "uses-optimized-images")
    @Getter
    @Inject
    private UsesOptimizedImagesAudit usesOptimizedImages = new UsesOptimizedImagesAudit();

    @SerializedName("modern-image-formats")
    @MetricKey(key = "modern-image-formats")
    @Getter
    @Inject
    private ModernImageFormatsAudit modernImageFormats = new ModernImageFormatsAudit();

    @SerializedName("uses-text-compression")
    @MetricKey(key = "uses-text-compression")
    @Getter
    @Inject
    private UsesTextCompressionAudit usesTextCompression = new UsesTextCompressionAudit();

    /**
     * This, server-response-time, redirects and uses-rel-preload add to getTotalScore but never to
     * getWastedTotal.
     */
    @SerializedName("uses-rel-preconnect")
    @MetricKey(key = "uses-rel-preconnect")
    @Getter
    @Inject
    private UsesRelPreconnectAudit usesRelPreconnect = new UsesRelPreconnectAudit();

    @SerializedName("server-response-time")
    @MetricKey(key = "server-response-time")
    @Getter
    @Inject
    private ServerResponseTimeAudit serverResponseTime = new ServerResponseTimeAudit();

    /**
     * Its score sits on the details object, so getTotalScore reads it through getDetails instead
     * of getResult.
     */
    @SerializedName("redirects")
    @MetricKey(key = "redirects")
    @Getter
    @Inject
    private RedirectsAudit redirects = new RedirectsAudit();

    @SerializedName("uses-rel-preload")
    @MetricKey(key = "uses-rel-preload")
    @Getter
    @Inject
    private UsesRelPreloadAudit usesRelPreload = new UsesRelPreloadAudit();

    @SerializedName("efficient-animated-content")
    @MetricKey(key = "efficient-animated-content")
    @Getter
    @Inject
    private EfficientAnimatedContentAudit efficientAnimatedContent = new EfficientAnimatedContentAudit();

    @SerializedName("legacy-javascript")
    @MetricKey(key = "legacy-javascript")
    @Getter
    @Inject
    private LegacyJavascriptAudit legacyJavascript = new LegacyJavascriptAudit();

    /**
     * No field from here to the end is read by the summing methods; callers reach them only
     * through the getters.
     */
    @SerializedName("uses-long-cache-ttl")
    @MetricKey(key = "uses-long-cache-ttl")
    @Getter
    @Inject
    private UsesLongCacheTtlAudit usesLongCacheTtl = new UsesLongCacheTtlAudit();

    @SerializedName("dom-size")
    @MetricKey(key = "dom-size")
    @Getter
    @Inject
    private DomSizeAudit domSize = new DomSizeAudit();

    @SerializedName("bootup-time")
    @MetricKey(key = "bootup-time")
    @Getter
    @Inject
    private BootupTimeAudit bootupTime = new BootupTimeAudit();

    @SerializedName("mainthread-work-breakdown")
    @MetricKey(key = "mainthread-work-breakdown")
    @Getter
    @Inject
    private MainthreadWorkBreakdownAudit mainthreadWorkBreakdown = new MainthreadWorkBreakdownAudit();

    @SerializedName("font-display")
    @MetricKey(key = "font-display")
    @Getter
    @Inject
    private FontDisplayAudit fontDisplay = new FontDisplayAudit();

    @SerializedName("network-requests")
    @MetricKey(key = "network-requests")
    @Getter
    @Inject
    private NetworkRequestsAudit networkRequests = new NetworkRequestsAudit();

    @SerializedName("unsized-images")
    @MetricKey(key = "unsized-images")
    @Getter
    @Inject
    private UnsizedImagesAudit unsizedImages = new UnsizedImagesAudit();

    @SerializedName("viewport")
    @Getter
    @MetricKey(key = "viewport")
    @Inject
    private ViewportAudit viewport = new ViewportAudit();

    @SerializedName("target-size")
    @Getter
    @MetricKey(key = "target-size")
    @Inject
    private TargetSizeAudit targetSize = new TargetSizeAudit();

    /**
     * Gson accepts either the primary or the alternate key; if a response holds both, the one read
     * last wins. The metric key matches the alternate name, not the primary one.
     */
    @SerializedName(value = "sf-content-width", alternate = "content-width")
    @Getter
    @MetricKey(key = "content-width")
    @Inject
    private ContentWidthAudit contentWidth = new ContentWidthAudit();

    @SerializedName(value = "font-size")
    @Getter
    @MetricKey(key = "font-size")
    @Inject
    private FontSizeAudit fontSize = new FontSizeAudit();

    /**
     * The JSON key and the metric key differ here, so lookups by metric name must use
     * layout-shift-elements.
     */
    @SerializedName(value = "layout-shifts")
    @MetricKey(key = "layout-shift-elements")
    @Getter
    @Inject
    private LayoutShiftsAudit layoutShifts = new LayoutShiftsAudit();

    /**
     * Sum up all scores of image categories
     */
    public Integer getImageScoreSum() {
        // A missing score comes back as null and is counted as zero by sum; for example 90, null,
        // 40 and 0 give 130.
        Integer offscreenImagesScore = offscreenImages.getResult().getScore();
        Integer usesOptimizedImagesScore = usesOptimizedImages.getResult().getScore();
        Integer usesResponsiveImagesScore = usesResponsiveImages.getResult().getScore();
        Integer modernImageFormatsScore = modernImageFormats.getResult().getScore();
        return sum(
                offscreenImagesScore,
                usesOptimizedImagesScore,
                usesResponsiveImagesScore,
                modernImageFormatsScore
        );
    }

    /**
     * Sum up all wasted bytes.
     */
    public Integer getWastedTotal() {
        // Summing the four image wasted values first and then adding this subtotal gives the same
        // result as one flat sum over all eleven values.
        Integer imageScoresSum = sum(
                offscreenImages.getResult().getWastedValue(),
                usesOptimizedImages.getResult().getWastedValue(),
                usesResponsiveImages.getResult().getWastedValue(),
                modernImageFormats.getResult().getWastedValue()
        );
        // The seven non-image audits below add their wasted values; render-blocking and the
        // network audits are left out of this total.
        Integer unminifiedCssScore = unminifiedCss.getResult().getWastedValue();
        Integer unminifiedJavascriptScore = unminifiedJavascript.getResult().getWastedValue();
        Integer unusedCssRulesScore = unusedCssRules.getResult().getWastedValue();
        Integer unusedJavascriptScore = unusedJavascript.getResult().getWastedValue();
        Integer textCompressionScore = usesTextCompression.getResult().getWastedValue();
        Integer efficientAnimatedContentScore = efficientAnimatedContent.getResult().getWastedValue();
        Integer legacyJavaScriptScore = legacyJavascript.getResult().getWastedValue();
        return sum(
                imageScoresSum,
                unminifiedCssScore,
                unminifiedJavascriptScore,
                unusedCssRulesScore,
                unusedJavascriptScore,
                textCompressionScore,
                efficientAnimatedContentScore,
                legacyJavaScriptScore
        );
    }

    /**
     * Sum up all scores of audits.
     */
    public Integer getTotalScore() {
        // Reuses the image subtotal, so a change to getImageScoreSum also changes this total.
        Integer imageScoreSum = getImageScoreSum();
        Integer renderBlockingResourcesScore = renderBlockingResources.getResult().getScore();
        Integer unminifiedCssScore = unminifiedCss.getResult().getScore();
        Integer unminifiedJavascriptScore = unminifiedJavascript.getResult().getScore();
        Integer unusedCssRulesScore = unusedCssRules.getResult().getScore();
        Integer unusedJavascriptScore = unusedJavascript.getResult().getScore();
        Integer textCompressionScore = usesTextCompression.getResult().getScore();
        Integer preconnectScore = usesRelPreconnect.getResult().getScore();
        Integer responseTimeScore = serverResponseTime.getResult().getScore();
        Integer redirectsScore = redirects.getDetails().getScore();
        Integer preloadScore = usesRelPreload.getResult().getScore();
        Integer efficientAnimatedContentScore = efficientAnimatedContent.getResult().getScore();
        Integer legacyJavaScriptScore = legacyJavascript.getResult().getScore();
        // Thirteen terms cover sixteen audits, because the first term already holds four image
        // scores; with every score null the result is 0, not null.
        return sum(
                imageScoreSum,
                renderBlockingResourcesScore,
                unminifiedCssScore,
                unminifiedJavascriptScore,
                unusedCssRulesScore,
                unusedJavascriptScore,
                textCompressionScore,
                preconnectScore,
                responseTimeScore,
                redirectsScore,
                preloadScore,
                efficientAnimatedContentScore,
                legacyJavaScriptScore
        );
    }

    /**
     * Never returns null: the loop skips null entries and with no arguments the result stays 0.
     */
    private static Integer sum(
            Integer... values
    ) {
        int sum = 0;
        for (Integer value : values) {
            if (value != null) {
                // Plain int addition, so a total past Integer.MAX_VALUE wraps to a negative number
                // without an error.
                sum += value;
            }
        }
        return sum;
    }

}

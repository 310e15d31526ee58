/*
 * Gathers the Lighthouse audits of one report into one object that Gson fills from the audits JSON
 * object. Each field is bound to its audit key by SerializedName, and ApiMetricKey records the
 * same key. Every field starts with a fresh default instance, so an audit missing from the JSON
 * still yields a non-null object from its getter. The getters hand out those same instances.
 * sumScores and sumValues read the details of the unminified and unused CSS and JavaScript audits
 * and total their byte and millisecond savings through sumOf, which counts missing values as zero.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditFilters;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditResult;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditSummary;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ClsCulpritsInsight;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.DetailsSummary;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.DuplicatedJavascriptInsight;
import uk.co.mivotor.seospider.api.pagespeed.json.report.audit.model.LcpDiscoveryInsight;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.LegacyJavascriptInsight;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.OptimizationAudits;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.PreconnectScore;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RenderBlockingFilter;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredItems;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.UnusedItemsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ViewportInsight;

/**
 * Корзина всех аудитов Lighthouse.
 */
public final class Audits2 {

    /**
     * The field initializers take effect because Gson builds this class through its implicit
     * no-argument constructor. It then overwrites only the fields whose keys appear in the JSON.
     */
    @SerializedName("first-contentful-paint")
    @ApiMetricKey(key = "first-contentful-paint")
    @Inject
    private MetricScore firstContentfulPaint = new MetricScore();

    @SerializedName("speed-index")
    @ApiMetricKey(key = "speed-index")
    @Inject
    private MetricValue speedIndex = new MetricValue();

    /**
     * LargestContentfulPaintMetric keeps numericValue and score as Double, and its getter returns
     * the score as an Integer percent through PageSpeedConverter.
     */
    @SerializedName("largest-contentful-paint")
    @ApiMetricKey(key = "largest-contentful-paint")
    @Inject
    private LargestContentfulPaintMetric largestContentfulPaint = new LargestContentfulPaintMetric();

    @SerializedName("interactive")
    @ApiMetricKey(key = "interactive")
    @Inject
    private InteractiveMetric interactive = new InteractiveMetric();

    /**
     * As with the LCP field, this type's getter converts the Double score to an Integer percent.
     */
    @SerializedName("max-potential-fid")
    @ApiMetricKey(key = "max-potential-fid")
    @Inject
    private MaxPotentialFidMetric maxPotentialFid = new MaxPotentialFidMetric();

    //CLS
    @SerializedName("cumulative-layout-shift")
    @ApiMetricKey(key = "cumulative-layout-shift")
    @Inject
    private NumericMetric cumulativeLayoutShift = new NumericMetric();

    @SerializedName("total-blocking-time")
    @ApiMetricKey(key = "total-blocking-time")
    @Inject
    private ScoreMetric totalBlockingTime = new ScoreMetric();


    //Возможности

    @SerializedName("unminified-css")
    @ApiMetricKey(key = "unminified-css")
    @Inject
    private DiagnosticAudit unminifiedCss = new DiagnosticAudit();

    /**
     * One of the four audits whose details feed sumScores and sumValues, together with
     * unminifiedCss, unusedCssRules and unusedJavascript.
     */
    @SerializedName("unminified-javascript")
    @ApiMetricKey(key = "unminified-javascript")
    @Inject
    private GenericScoredAudit unminifiedJavascript = new GenericScoredAudit();

    /**
     * UnusedCssRules starts its details as an empty SavingsSummary, so the sums can read it even
     * when the JSON has no details key for this audit.
     */
    @SerializedName("unused-css-rules")
    @ApiMetricKey(key = "unused-css-rules")
    @Inject
    private UnusedCssRules unusedCssRules = new UnusedCssRules();

    /**
     * The last of the four summed audits. Its OpportunityAudit details must offer
     * getOverallSavingsBytes and getOverallSavingsMs, because both sums call them.
     */
    @SerializedName("unused-javascript")
    @ApiMetricKey(key = "unused-javascript")
    @Inject
    private OpportunityAudit unusedJavascript = new OpportunityAudit();

    //Диагностика

    @SerializedName("total-byte-weight")
    @ApiMetricKey(key = "total-byte-weight")
    @Inject
    private ScoredAudit totalByteWeight = new ScoredAudit();

    @SerializedName("bootup-time")
    @ApiMetricKey(key = "bootup-time")
    @Inject
    private MetricAuditResult bootupTime = new MetricAuditResult();

    @SerializedName("mainthread-work-breakdown")
    @ApiMetricKey(key = "mainthread-work-breakdown")
    @Inject
    private MainThreadBreakdown mainthreadWorkBreakdown = new MainThreadBreakdown();

    @SerializedName("network-requests")
    @ApiMetricKey(key = "network-requests")
    @Inject
    private ResourceSummary networkRequests = new ResourceSummary();

    @SerializedName("target-size")
    @ApiMetricKey(key = "target-size")
    @Inject
    private ItemListAudit targetSize = new ItemListAudit();

    /**
     * Gson reads this audit from either sf-content-width or content-width and writes it back under
     * sf-content-width. The metric key stays content-width. If both keys occur, the one read last
     * wins.
     */
    @SerializedName(value = "sf-content-width", alternate = "content-width")
    @ApiMetricKey(key = "content-width")
    @Inject
    private ExplanationAudit contentWidth = new ExplanationAudit();

    @SerializedName("font-size")
    @ApiMetricKey(key = "font-size")
    @Inject
    private ListedAudit fontSize = new ListedAudit();

    @SerializedName("user-timings")
    @ApiMetricKey(key = "user-timings")
    @Inject
    private AuditScore userTimings = new AuditScore();

    /**
     * The insight audits follow, each under its own insight key and each starting from a default
     * instance like the fields above.
     */
    @SerializedName("cls-culprits-insight")
    @ApiMetricKey(key = "cls-culprits-insight")
    @Inject
    private ClsCulpritsInsight clsCulpritsInsight = new ClsCulpritsInsight();

    @SerializedName("document-latency-insight")
    @ApiMetricKey(key = "document-latency-insight")
    @Inject
    private OptimizationAudits documentLatencyInsight = new OptimizationAudits();

    @SerializedName("dom-size-insight")
    @ApiMetricKey(key = "dom-size-insight")
    @Inject
    private AuditFilters domSizeInsight = new AuditFilters();

    @SerializedName("duplicated-javascript-insight")
    @ApiMetricKey(key = "duplicated-javascript-insight")
    @Inject
    private DuplicatedJavascriptInsight duplicatedJavascriptInsight = new DuplicatedJavascriptInsight();

    @SerializedName("font-display-insight")
    @ApiMetricKey(key = "font-display-insight")
    @Inject
    private UnusedItemsAudit fontDisplayInsight = new UnusedItemsAudit();

    @SerializedName("image-delivery-insight")
    @ApiMetricKey(key = "image-delivery-insight")
    @Inject
    private ScoredItems imageDeliveryInsight = new ScoredItems();

    @SerializedName("legacy-javascript-insight")
    @ApiMetricKey(key = "legacy-javascript-insight")
    @Inject
    private LegacyJavascriptInsight legacyJavascriptInsight = new LegacyJavascriptInsight();

    @SerializedName("network-dependency-tree-insight")
    @ApiMetricKey(key = "network-dependency-tree-insight")
    @Inject
    private PreconnectScore networkDependencyTreeInsight = new PreconnectScore();

    @SerializedName("render-blocking-insight")
    @ApiMetricKey(key = "render-blocking-insight")
    @Inject
    private RenderBlockingFilter renderBlockingInsight = new RenderBlockingFilter();

    @SerializedName("cache-insight")
    @ApiMetricKey(key = "cache-insight")
    @Inject
    private AuditResult cacheInsight = new AuditResult();

    @SerializedName("viewport-insight")
    @ApiMetricKey(key = "viewport-insight")
    @Inject
    private ViewportInsight viewportInsight = new ViewportInsight();

    @SerializedName("lcp-discovery-insight")
    @ApiMetricKey(key = "lcp-discovery-insight")
    @Inject
    private LcpDiscoveryInsight lcpDiscoveryInsight = new LcpDiscoveryInsight();

    @SerializedName("lcp-breakdown-insight")
    @ApiMetricKey(key = "lcp-breakdown-insight")
    @Inject
    private AuditSummary lcpBreakdownInsight = new AuditSummary();

    @SerializedName("forced-reflow-insight")
    @ApiMetricKey(key = "forced-reflow-insight")
    @Inject
    private ScoredMetrics forcedReflowInsight = new ScoredMetrics();

    @SerializedName("third-parties-insight")
    @ApiMetricKey(key = "third-parties-insight")
    @Inject
    private DetailsSummary thirdPartiesInsight = new DetailsSummary();


    /**
     * Each getter returns the field itself, not a copy, so a caller that changes the returned
     * object changes what this report holds. A getter gives null only if the JSON set that audit
     * to an explicit null.
     */
    public final MetricScore getFirstContentfulPaint() {
        return firstContentfulPaint;
    }

    public final MetricValue getSpeedIndex() {
        return speedIndex;
    }

    public final LargestContentfulPaintMetric getLargestContentfulPaint() {
        return largestContentfulPaint;
    }

    public final InteractiveMetric getInteractive() {
        return interactive;
    }

    public final MaxPotentialFidMetric getMaxPotentialFid() {
        return maxPotentialFid;
    }

    public final NumericMetric getCumulativeLayoutShift() {
        return cumulativeLayoutShift;
    }

    public final ScoreMetric getTotalBlockingTime() {
        return totalBlockingTime;
    }

    public final DiagnosticAudit getUnminifiedCss() {
        return unminifiedCss;
    }

    public final GenericScoredAudit getUnminifiedJavascript() {
        return unminifiedJavascript;
    }

    public final UnusedCssRules getUnusedCssRules() {
        return unusedCssRules;
    }

    public final OpportunityAudit getUnusedJavascript() {
        return unusedJavascript;
    }

    public final ScoredAudit getTotalByteWeight() {
        return totalByteWeight;
    }

    public final MetricAuditResult getBootupTime() {
        return bootupTime;
    }

    public final MainThreadBreakdown getMainthreadWorkBreakdown() {
        return mainthreadWorkBreakdown;
    }

    public final ResourceSummary getNetworkRequests() {
        return networkRequests;
    }

    public final ItemListAudit getTargetSize() {
        return targetSize;
    }

    public final ExplanationAudit getContentWidth() {
        return contentWidth;
    }

    public final ListedAudit getFontSize() {
        return fontSize;
    }

    public final AuditScore getUserTimings() {
        return userTimings;
    }

    public final ClsCulpritsInsight getClsCulpritsInsight() {
        return clsCulpritsInsight;
    }

    public final OptimizationAudits getDocumentLatencyInsight() {
        return documentLatencyInsight;
    }

    public final AuditFilters getDomSizeInsight() {
        return domSizeInsight;
    }

    public final DuplicatedJavascriptInsight getDuplicatedJavascriptInsight() {
        return duplicatedJavascriptInsight;
    }

    public final UnusedItemsAudit getFontDisplayInsight() {
        return fontDisplayInsight;
    }

    public final ScoredItems getImageDeliveryInsight() {
        return imageDeliveryInsight;
    }

    public final LegacyJavascriptInsight getLegacyJavascriptInsight() {
        return legacyJavascriptInsight;
    }

    public final PreconnectScore getNetworkDependencyTreeInsight() {
        return networkDependencyTreeInsight;
    }

    public final RenderBlockingFilter getRenderBlockingInsight() {
        return renderBlockingInsight;
    }

    public final AuditResult getCacheInsight() {
        return cacheInsight;
    }

    public final ViewportInsight getViewportInsight() {
        return viewportInsight;
    }

    public final LcpDiscoveryInsight getLcpDiscoveryInsight() {
        return lcpDiscoveryInsight;
    }

    public final AuditSummary getLcpBreakdownInsight() {
        return lcpBreakdownInsight;
    }

    public final ScoredMetrics getForcedReflowInsight() {
        return forcedReflowInsight;
    }

    public final DetailsSummary getThirdPartiesInsight() {
        return thirdPartiesInsight;
    }

    /** Суммарная возможная экономия объёма (байты) по неминифицированным и неиспользуемым CSS/JS. */
    public final Integer sumScores() {
        // Adds byte savings, not scores: the overallSavingsBytes of the four optimisation audits.
        // For example, 1200, null, 800 and 3000 give 5000, because sumOf skips the null.
        Integer unminifiedCssBytes = unminifiedCss.getDetails().getOverallSavingsBytes();
        Integer unminifiedJsBytes = unminifiedJavascript.getDetails().getOverallSavingsBytes();
        Integer unusedCssBytes = unusedCssRules.getDetails().getOverallSavingsBytes();
        Integer unusedJsBytes = unusedJavascript.getDetails().getOverallSavingsBytes();
        // Because nulls are skipped, a report where none of the four audits carries byte savings
        // returns 0 rather than null. A caller cannot tell "no savings" from "not reported".
        return sumOf(unminifiedCssBytes, unminifiedJsBytes, unusedCssBytes, unusedJsBytes);
    }

    /** Суммарная возможная экономия времени (мс) по неминифицированным и неиспользуемым CSS/JS. */
    public final Integer sumValues() {
        // Reads the same four audits as sumScores, but takes overallSavingsMs. With 150, 0, null
        // and 40 the result is 190.
        Integer unminifiedCssMs = unminifiedCss.getDetails().getOverallSavingsMs();
        Integer unminifiedJsMs = unminifiedJavascript.getDetails().getOverallSavingsMs();
        Integer unusedCssMs = unusedCssRules.getDetails().getOverallSavingsMs();
        Integer unusedJsMs = unusedJavascript.getDetails().getOverallSavingsMs();
        return sumOf(unminifiedCssMs, unminifiedJsMs, unusedCssMs, unusedJsMs);
    }

    /** Сумма значений; отсутствующие (null) пропускаются. */
    private static Integer sumOf(Integer... values) {
        // Starting at 0 means that all-null values return 0, so the boxed result is never null.
        int total = 0;
        for (Integer value : values) {
            // The null check has to come before unboxing, because adding a null Integer would
            // throw NullPointerException.
            if (value != null) total += value;
        }
        return total;
    }

}

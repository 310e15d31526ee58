/*
 * Gson model of the audits object in a Lighthouse result. Each audit's JSON key maps to a typed
 * field that is also tagged with the same metric key, except content-width, which is read from
 * sf-content-width or content-width. Every field is created with an empty instance, so an audit
 * whose key is absent still returns a non-null object from its getter. Besides plain getters,
 * sumSavingsBytes and sumSavingsMs total the savings from the two unminified and two unused
 * CSS/JavaScript audits, treating a missing figure as zero.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.AuditScore;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ChecklistAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.CriticalChainAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ItemsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.LcpAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ReflowAudit2;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.SavingsMsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScorePercentAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredBytesAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredTimeAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.StatisticsAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ThreadTimeAudit;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.WastedBytesAudit;

@SuppressWarnings({"TypeName", "UndeclaredMetricKey", "AttributeName"})
public final class Audits2 {

  // Each audit field carries the same string in @SerializedName and @MetricKey. Changing one
  // without the other makes the JSON key and the metric key diverge, which happens here only for
  // content-width.
  @SerializedName("first-contentful-paint")
  @MetricKey(key = "first-contentful-paint")
  private final ScoredNumeric firstContentfulPaint = new ScoredNumeric();

  @SerializedName("speed-index")
  @MetricKey(key = "speed-index")
  private final ScoredTiming speedIndex = new ScoredTiming();

  @SerializedName("largest-contentful-paint")
  @MetricKey(key = "largest-contentful-paint")
  private final MetricValue largestContentfulPaint = new MetricValue();

  @SerializedName("interactive")
  @MetricKey(key = "interactive")
  private final ScoredMetric interactive = new ScoredMetric();

  @SerializedName("max-potential-fid")
  @MetricKey(key = "max-potential-fid")
  private final MillisAudit maxPotentialFid = new MillisAudit();

  @SerializedName("cumulative-layout-shift")
  @MetricKey(key = "cumulative-layout-shift")
  private final LayoutShiftAudit cumulativeLayoutShift = new LayoutShiftAudit();

  @SerializedName("total-blocking-time")
  @MetricKey(key = "total-blocking-time")
  private final ScoredDuration totalBlockingTime = new ScoredDuration();

  // unminified-css, unminified-javascript, unused-css-rules and unused-javascript are the four
  // audits summed by sumSavingsBytes and sumSavingsMs. Each of their types must offer details()
  // with the savings getters those sums call.
  @SerializedName("unminified-css")
  @MetricKey(key = "unminified-css")
  private final ScoredOpportunity unminifiedCss = new ScoredOpportunity();

  // This ScoredAudit is the class from this package. cacheInsight further down uses the
  // audit.model class of the same simple name.
  @SerializedName("unminified-javascript")
  @MetricKey(key = "unminified-javascript")
  private final ScoredAudit unminifiedJavascript = new ScoredAudit();

  @SerializedName("unused-css-rules")
  @MetricKey(key = "unused-css-rules")
  private final AuditResult2 unusedCssRules = new AuditResult2();

  @SerializedName("unused-javascript")
  @MetricKey(key = "unused-javascript")
  private final ScoredDetailsAudit unusedJavascript = new ScoredDetailsAudit();

  @SerializedName("total-byte-weight")
  @MetricKey(key = "total-byte-weight")
  private final TotalBytesAudit totalByteWeight = new TotalBytesAudit();

  @SerializedName("bootup-time")
  @MetricKey(key = "bootup-time")
  private final AuditResult bootupTime = new AuditResult();

  @SerializedName("mainthread-work-breakdown")
  @MetricKey(key = "mainthread-work-breakdown")
  private final CpuTimeAudit mainthreadWorkBreakdown = new CpuTimeAudit();

  @SerializedName("network-requests")
  @MetricKey(key = "network-requests")
  private final ResourceSummary networkRequests = new ResourceSummary();

  @SerializedName("target-size")
  @MetricKey(key = "target-size")
  private final TapTargetAudit targetSize = new TapTargetAudit();

  // Gson reads either sf-content-width or content-width into this field and writes
  // sf-content-width; if both keys appear, the later one in the JSON wins. The metric key is
  // content-width, so for this audit the JSON name and the metric name differ.
  @SerializedName(value = "sf-content-width", alternate = {"content-width"})
  @MetricKey(key = "content-width")
  private final ExplainedScore contentWidth = new ExplainedScore();

  @SerializedName("font-size")
  @MetricKey(key = "font-size")
  private final FontSizeAudit fontSize = new FontSizeAudit();

  @SerializedName("user-timings")
  @MetricKey(key = "user-timings")
  private final CountedAudit userTimings = new CountedAudit();

  // From here on, the -insight audits use types imported from the audit.model package rather than
  // this package's audit types.
  @SerializedName("cls-culprits-insight")
  @MetricKey(key = "cls-culprits-insight")
  private final AuditScore clsCulpritsInsight = new AuditScore();

  @SerializedName("document-latency-insight")
  @MetricKey(key = "document-latency-insight")
  private final RedirectsAudit documentLatencyInsight = new RedirectsAudit();

  @SerializedName("dom-size-insight")
  @MetricKey(key = "dom-size-insight")
  private final StatisticsAudit domSizeInsight = new StatisticsAudit();

  @SerializedName("duplicated-javascript-insight")
  @MetricKey(key = "duplicated-javascript-insight")
  private final WastedBytesAudit duplicatedJavascriptInsight = new WastedBytesAudit();

  @SerializedName("font-display-insight")
  @MetricKey(key = "font-display-insight")
  private final SavingsMsAudit fontDisplayInsight = new SavingsMsAudit();

  @SerializedName("image-delivery-insight")
  @MetricKey(key = "image-delivery-insight")
  private final ItemsAudit imageDeliveryInsight = new ItemsAudit();

  @SerializedName("legacy-javascript-insight")
  @MetricKey(key = "legacy-javascript-insight")
  private final ScoredBytesAudit legacyJavascriptInsight = new ScoredBytesAudit();

  @SerializedName("network-dependency-tree-insight")
  @MetricKey(key = "network-dependency-tree-insight")
  private final CriticalChainAudit networkDependencyTreeInsight = new CriticalChainAudit();

  @SerializedName("render-blocking-insight")
  @MetricKey(key = "render-blocking-insight")
  private final ScoredTimeAudit renderBlockingInsight = new ScoredTimeAudit();

  // This type is written fully qualified because the simple name ScoredAudit already resolves to
  // this package's class, which unminifiedJavascript uses. Importing the model class by that name
  // would change which class the unqualified name means.
  @SerializedName("cache-insight")
  @MetricKey(key = "cache-insight")
  private final uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredAudit cacheInsight = new uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredAudit();

  @SerializedName("viewport-insight")
  @MetricKey(key = "viewport-insight")
  private final ScorePercentAudit viewportInsight = new ScorePercentAudit();

  @SerializedName("lcp-discovery-insight")
  @MetricKey(key = "lcp-discovery-insight")
  private final ChecklistAudit lcpDiscoveryInsight = new ChecklistAudit();

  @SerializedName("lcp-breakdown-insight")
  @MetricKey(key = "lcp-breakdown-insight")
  private final LcpAudit lcpBreakdownInsight = new LcpAudit();

  @SerializedName("forced-reflow-insight")
  @MetricKey(key = "forced-reflow-insight")
  private final ReflowAudit2 forcedReflowInsight = new ReflowAudit2();

  @SerializedName("third-parties-insight")
  @MetricKey(key = "third-parties-insight")
  private final ThreadTimeAudit thirdPartiesInsight = new ThreadTimeAudit();

  // The getters return the held audit objects themselves, not copies.
  public final ScoredNumeric getFirstContentfulPaint() {
    return firstContentfulPaint;
  }

  public final ScoredTiming getSpeedIndex() {
    return speedIndex;
  }

  public final MetricValue getLargestContentfulPaint() {
    return largestContentfulPaint;
  }

  public final ScoredMetric getInteractive() {
    return interactive;
  }

  public final MillisAudit getMaxPotentialFid() {
    return maxPotentialFid;
  }

  public final LayoutShiftAudit getCumulativeLayoutShift() {
    return cumulativeLayoutShift;
  }

  public final ScoredDuration getTotalBlockingTime() {
    return totalBlockingTime;
  }

  public final ScoredOpportunity getUnminifiedCss() {
    return unminifiedCss;
  }

  public final ScoredAudit getUnminifiedJavascript() {
    return unminifiedJavascript;
  }

  public final AuditResult2 getUnusedCssRules() {
    return unusedCssRules;
  }

  public final ScoredDetailsAudit getUnusedJavascript() {
    return unusedJavascript;
  }

  public final TotalBytesAudit getTotalByteWeight() {
    return totalByteWeight;
  }

  public final AuditResult getBootupTime() {
    return bootupTime;
  }

  public final CpuTimeAudit getMainthreadWorkBreakdown() {
    return mainthreadWorkBreakdown;
  }

  public final ResourceSummary getNetworkRequests() {
    return networkRequests;
  }

  public final TapTargetAudit getTargetSize() {
    return targetSize;
  }

  public final ExplainedScore getContentWidth() {
    return contentWidth;
  }

  public final FontSizeAudit getFontSize() {
    return fontSize;
  }

  public final CountedAudit getUserTimings() {
    return userTimings;
  }

  public final AuditScore getClsCulpritsInsight() {
    return clsCulpritsInsight;
  }

  public final RedirectsAudit getDocumentLatencyInsight() {
    return documentLatencyInsight;
  }

  public final StatisticsAudit getDomSizeInsight() {
    return domSizeInsight;
  }

  public final WastedBytesAudit getDuplicatedJavascriptInsight() {
    return duplicatedJavascriptInsight;
  }

  public final SavingsMsAudit getFontDisplayInsight() {
    return fontDisplayInsight;
  }

  public final ItemsAudit getImageDeliveryInsight() {
    return imageDeliveryInsight;
  }

  public final ScoredBytesAudit getLegacyJavascriptInsight() {
    return legacyJavascriptInsight;
  }

  public final CriticalChainAudit getNetworkDependencyTreeInsight() {
    return networkDependencyTreeInsight;
  }

  public final ScoredTimeAudit getRenderBlockingInsight() {
    return renderBlockingInsight;
  }

  // Returns the model package's ScoredAudit, a different class from the one
  // getUnminifiedJavascript returns.
  public final uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredAudit getCacheInsight() {
    return cacheInsight;
  }

  public final ScorePercentAudit getViewportInsight() {
    return viewportInsight;
  }

  public final ChecklistAudit getLcpDiscoveryInsight() {
    return lcpDiscoveryInsight;
  }

  public final LcpAudit getLcpBreakdownInsight() {
    return lcpBreakdownInsight;
  }

  public final ReflowAudit2 getForcedReflowInsight() {
    return forcedReflowInsight;
  }

  public final ThreadTimeAudit getThirdPartiesInsight() {
    return thirdPartiesInsight;
  }

  /**
   * Sum of saved bytes across opportunity audits.
   */
  public final Integer sumSavingsBytes() {
    // The figures are kept boxed and handed to sumNonNull, which skips nulls; adding them directly
    // would throw on a null. Example: 1200, null, 3000 and null give 4200.
    Integer css = unminifiedCss.details().getSavingsBytesAsInt();
    Integer js = unminifiedJavascript.details().getSavingsBytesAsInt();
    Integer unusedCss = unusedCssRules.details().getSavingsBytesAsInt();
    Integer unusedJs = unusedJavascript.details().getSavingsBytesAsInt();
    // Argument order does not affect the total, and including another audit only needs one more
    // argument.
    return sumNonNull(css, js, unusedCss, unusedJs);
  }

  /**
   * Sum of saved milliseconds across opportunity audits.
   */
  public final Integer sumSavingsMs() {
    // Time savings follow the same pattern: 150, 80, null and null give 230. The result is 0, not
    // null, when no audit reports a value.
    Integer css = unminifiedCss.details().getSavingsMsAsInt();
    Integer js = unminifiedJavascript.details().getSavingsMsAsInt();
    Integer unusedCss = unusedCssRules.details().getSavingsMsAsInt();
    Integer unusedJs = unusedJavascript.details().getSavingsMsAsInt();
    return sumNonNull(css, js, unusedCss, unusedJs);
  }

  // Adds the non-null arguments into an int. An empty or all-null argument list gives 0, so the
  // boxed result is never null. The total wraps around if it exceeds Integer.MAX_VALUE.
  private static Integer sumNonNull(Integer... integers) {
    // The total accumulates in a primitive int, so boxing happens only once, at the return.
    int result = 0;
    for (var i : integers) {
      if (i != null) {
        result += i;
      }
    }
    return result;
  }

}

/*
 * Holds an audit score and savings details, exposes the details' time savings, and checks whether
 * a parsed response's render-blocking score is below perfect.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record ScoredTimeAudit(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "details") @SerializedName("details") SavingsItems details) {

  public ScoredTimeAudit() {
    this(null, new SavingsItems());
  }

  public ScoredTimeAudit(Double score, SavingsItems details) {
    this.score = score;
    this.details = Objects.requireNonNullElse(details, new SavingsItems());
  }

  /**
   * details is never null after construction, so this reads through directly and returns whatever
   * getSavingsMs reports.
   */
  public Integer getSavingsMsAsInt() {
    return details.getSavingsMs();
  }

  /**
   * Throws if the metrics cannot be parsed; a null score gives false, and 0.8 gives true.
   */
  public static boolean hasImperfectScore(ApiMetrics apiMetrics) {
    var psiResponse = PageSpeedConverter.parseResponse(apiMetrics).orElseThrow();
    var score = psiResponse.getLighthouseResult().getAudits().getRenderBlockingInsight().score();
    return score != null && score != 1;
  }
}

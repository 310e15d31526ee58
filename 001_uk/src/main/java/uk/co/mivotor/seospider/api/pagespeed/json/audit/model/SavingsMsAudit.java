/*
 * Holds a score and grouped savings details, reports the largest wasted time as the savings
 * figure, and tests whether a parsed response falls short of a perfect font display score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record SavingsMsAudit(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "details") @SerializedName("details") ItemGroupList details) {

  public SavingsMsAudit() {
    this(null, new ItemGroupList());
  }

  public SavingsMsAudit(Double score, ItemGroupList details) {
    this.score = score;
    this.details = Objects.requireNonNullElse(details, new ItemGroupList());
  }

  /**
   * Yields 0 rather than null when getMostWastedMs finds nothing.
   */
  public Integer getSavingsMs() {
    return details.getMostWastedMs().orElse(0);
  }

  /**
   * orElseThrow raises NoSuchElementException when the metrics cannot be parsed. A null score
   * returns false, and any other value except exactly 1, such as 0.5, returns true.
   */
  public static boolean hasImperfectScore(ApiMetrics apiMetrics) {
    var psiResponse = PageSpeedConverter.parseResponse(apiMetrics).orElseThrow();
    var score = psiResponse.getLighthouseResult().getAudits().getFontDisplayInsight().score();
    return score != null && score != 1;
  }
}

/*
 * Holds an audit score and details, reads the potential byte savings from the debug data in those
 * details, and checks whether a parsed response's legacy JavaScript score is below perfect.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record ScoredBytesAudit(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "details") @SerializedName("details") AuditDetails details) {

  public ScoredBytesAudit() {
    this(null, new AuditDetails());
  }

  public ScoredBytesAudit(Double score, AuditDetails details) {
    this.score = score;
    this.details = Objects.requireNonNullElse(details, new AuditDetails());
  }

  /**
   * details is non-null after construction, so the chain starts safely; the result is null when
   * the debug data carries no wasted byte count.
   */
  @Nullable
  public Integer getSavingsBytes() {
    return details.debugData().wastedBytes();
  }

  /**
   * Throws if the metrics cannot be parsed; returns true only for a non-null score other than
   * exactly 1.
   */
  public static boolean hasImperfectScore(ApiMetrics apiMetrics) {
    var psiResponse = PageSpeedConverter.parseResponse(apiMetrics).orElseThrow();
    var score = psiResponse.getLighthouseResult().getAudits().getLegacyJavascriptInsight().score();
    return score != null && score != 1;
  }
}

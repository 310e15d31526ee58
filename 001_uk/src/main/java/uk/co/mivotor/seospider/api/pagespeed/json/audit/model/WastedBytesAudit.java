/*
 * Holds an audit score and per-source details, totals the wasted bytes across those sources, and
 * checks whether a parsed response's duplicated JavaScript score is below perfect.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record WastedBytesAudit(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "details") @SerializedName("details") TreeItems details) {

  public WastedBytesAudit() {
    this(null, new TreeItems());
  }

  public WastedBytesAudit(Double score, TreeItems details) {
    this.score = score;
    this.details = Objects.requireNonNullElse(details, new TreeItems());
  }

  /**
   * Items whose conversion yields null are skipped and the rest are summed, so 100, null and 250
   * give 350. The result is null rather than 0 when no item has a value, and the Integer sum wraps
   * past Integer.MAX_VALUE.
   */
  public @Nullable Integer getTotalWastedBytes() {
    return details.items().stream()
        .map(SourceWastedBytes::getWastedBytesAsInt)
        .filter(java.util.Objects::nonNull)
        .reduce(Integer::sum)
        .orElse(null);
  }

  /**
   * Throws if the metrics cannot be parsed; returns true only for a non-null score other than
   * exactly 1.
   */
  public static boolean hasImperfectScore(ApiMetrics apiMetrics) {
    var psiResponse = PageSpeedConverter.parseResponse(apiMetrics).orElseThrow();
    var score = psiResponse.getLighthouseResult().getAudits().getDuplicatedJavascriptInsight().score();
    return score != null && score != 1;
  }
}

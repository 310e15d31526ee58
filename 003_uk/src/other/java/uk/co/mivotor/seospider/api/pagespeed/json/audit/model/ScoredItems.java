/*
 * Holds the score and resource details of a resource-items audit, totals their wasted bytes and
 * tells whether the score falls short of 1.0.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;
import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public final class ScoredItems {
  @Inject
  @ApiMetricKey(key = "score")
  @SerializedName("score")
  private Double score;

  @Inject
  @ApiMetricKey(key = "details")
  @SerializedName("details")
  private ResourceDetails details = new ResourceDetails();

  public final Double getScore() {
    return score;
  }

  public final ResourceDetails getDetails() {
    return details;
  }

  /**
   * Skips items with no wasted bytes and adds values that are already truncated, so 1200.7 and
   * 300.2 give 1500; no items give 0.
   */
  @Nullable
  public final Integer getTotalWastedBytes() {
    return details.getItems().stream()
        .map(ResourceItem::getWastedBytes)
        .filter(Objects::nonNull)
        .mapToInt(Integer::intValue)
        .sum();
  }

  /**
   * Reads the resource-items audit score from a freshly parsed response; null or 1.0 give false,
   * and any other score gives true.
   */
  public static boolean isImperfect(ApiMetrics apiMetrics) {
    Double auditScore =
        ((PageSpeedResponse) PageSpeedConverters.parseResponse(apiMetrics).orElseThrow())
            .getLighthouseResult()
            .getAudits()
            .getResourceItemsAudit()
            .score;
    return auditScore != null && auditScore.doubleValue() != 1.0;
  }
}

/*
 * Holds a metrics audit's score and details, whose items each contain metric values with reflow
 * times. It totals those times, flattens the values into one list and checks the audit score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;

public final class ScoredMetrics {
  @SerializedName("score")
  @Inject
  @ApiMetricKey(key = "score")
  private Double score;

  @SerializedName("details")
  @Inject
  @ApiMetricKey(key = "details")
  private ScoredDetails details = new ScoredDetails();

  public final Double getScore() {
    return score;
  }

  /**
   * Reads the metrics audit score from a freshly parsed response; null or 1.0 give false, and
   * anything else gives true.
   */
  public static boolean isImperfect(ApiMetrics apiMetrics) {
    Double auditScore =
        ((PageSpeedResponse) PageSpeedConverters.parseResponse(apiMetrics).orElseThrow())
            .getLighthouseResult()
            .getAudits()
            .getMetricsAudit()
            .score;
    return auditScore != null && auditScore.doubleValue() != 1.0;
  }

  /**
   * Adds every reflowTime across all items as a double and rounds once, so 10.2 and 5.4 give 15.6,
   * returned as 16.
   */
  public final int getTotalValue() {
    double total = 0.0;
    for (MetricItem item : details.items) {
      for (MetricValue value : item.items) {
        total += value.reflowTime;
      }
    }
    return (int) Math.round(total);
  }

  /**
   * Copies the values into a new list in item order, so changing the result leaves the parsed
   * details untouched.
   */
  public final List<MetricValue> getAllItems() {
    List<MetricValue> allItems = new ArrayList<>();
    for (MetricItem item : details.items) {
      allItems.addAll(item.items);
    }
    return allItems;
  }
}

/*
 * Holds an audit's score, item details and numeric value. It also provides a static check that
 * parses a full response from ApiMetrics and tests the score of its total byte weight audit.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class ScoredAudit {
  // Score
  @ApiMetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  // Items Details
  @ApiMetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private ItemsDetails details = new ItemsDetails();
  /**
   * Stored as a nullable Double and exposed as an Integer through PageSpeedConverters.toInteger.
   */
  @ApiMetricKey(key = "numericValue")
  @SerializedName("numericValue")
  @Inject
  private Double numericValue;

  // Getters
  public Double getScore() {
    return score;
  }

  public ItemsDetails getDetails() {
    return details;
  }

  public Integer getNumericValue() {
    return PageSpeedConverters.toInteger(numericValue);
  }

  /**
   * orElseThrow throws NoSuchElementException when parseResponse returns an empty Optional. The
   * score field of the total byte weight audit is read directly, which the private access allows
   * within this class. The comparison is strict, so 0.99 counts as low and 1.0 does not.
   */
  public static boolean isLowScore(final ApiMetrics metrics) {
    return PageSpeedConverters.parseResponse(metrics)
        .orElseThrow()
        .getLighthouseResult()
        .getAudits()
        .getTotalByteWeight()
        .score
        < 1.0;
  }
}

/*
 * Maps the upper-case metric keys of the loading-experience JSON onto MetricData fields. Each
 * field starts as an empty MetricData, so a missing key still yields an object. That lets
 * LoadingExperience chain getters without null checks.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience;

import com.google.gson.annotations.SerializedName;

public final class LoadingMetrics {
  @SerializedName("FIRST_CONTENTFUL_PAINT_MS") private MetricData firstContentfulPaint = new MetricData();
  @SerializedName("FIRST_INPUT_DELAY_MS") private MetricData firstInputDelay = new MetricData();
  @SerializedName("LARGEST_CONTENTFUL_PAINT_MS") private MetricData largestContentfulPaint = new MetricData();
  /**
   * Its percentile is an integer that LoadingExperience.getCumulativeLayoutShift divides by 100.
   */
  @SerializedName("CUMULATIVE_LAYOUT_SHIFT_SCORE") private MetricData cumulativeLayoutShift = new MetricData();
  @SerializedName("INTERACTION_TO_NEXT_PAINT") private MetricData interactionToNextPaint = new MetricData();
  @SerializedName("EXPERIMENTAL_TIME_TO_FIRST_BYTE") private MetricData timeToFirstByte = new MetricData();

  // Getters
  public final MetricData getFirstContentfulPaint() { return firstContentfulPaint; }
  public final MetricData getLargestContentfulPaint() { return largestContentfulPaint; }
  public final MetricData getCumulativeLayoutShift() { return cumulativeLayoutShift; }
  public final MetricData getInteractionToNextPaint() { return interactionToNextPaint; }
  public final MetricData getTimeToFirstByte() { return timeToFirstByte; }
}

/*
 * Holds the resource items of an opportunity audit along with its overall time and byte savings,
 * which are stored as Doubles and returned as Integers.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class OpportunityDetails {
  /**
   * Defaults to an immutable empty list, so getItems returns an empty list rather than null when
   * no items were assigned.
   */
  @MetricKey(key = "items")
  @SerializedName("items")
  @Inject
  private List<ResourceItem> items = Collections.emptyList();
  @MetricKey(key = "overallSavingsMs")
  @SerializedName("overallSavingsMs")
  @Inject
  private Double overallSavingsMs;
  @MetricKey(key = "overallSavingsBytes")
  @SerializedName("overallSavingsBytes")
  @Inject
  private Double overallSavingsBytes;

  /**
   * Both savings getters hand their nullable Double to PageSpeedConverter.asInteger rather than
   * narrowing it themselves.
   */
  public Integer getOverallSavingsMs() {
    return PageSpeedConverter.asInteger(overallSavingsMs);
  }

  public Integer getOverallSavingsBytes() {
    return PageSpeedConverter.asInteger(overallSavingsBytes);
  }

  public List<ResourceItem> getItems() {
    return items;
  }
}

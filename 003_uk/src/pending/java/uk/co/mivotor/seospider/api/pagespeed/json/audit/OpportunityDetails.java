package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Savings for an opportunity audit. Items default to an immutable empty list. The savings getters
 * convert through PageSpeedConverters.toInteger, so fractional milliseconds and bytes are reduced
 * to whole numbers.
 */
public final class OpportunityDetails {
  @ApiMetricKey(key = "items")
  @SerializedName("items")
  @Inject
  private List<ResourceItem> items = Collections.emptyList();
  @ApiMetricKey(key = "overallSavingsMs")
  @SerializedName("overallSavingsMs")
  @Inject
  private Double overallSavingsMs;
  @ApiMetricKey(key = "overallSavingsBytes")
  @SerializedName("overallSavingsBytes")
  @Inject
  private Double overallSavingsBytes;

  public Integer getOverallSavingsMs() {
    return PageSpeedConverters.toInteger(overallSavingsMs);
  }

  public Integer getOverallSavingsBytes() {
    return PageSpeedConverters.toInteger(overallSavingsBytes);
  }

  public List<ResourceItem> getItems() {
    return items;
  }
}

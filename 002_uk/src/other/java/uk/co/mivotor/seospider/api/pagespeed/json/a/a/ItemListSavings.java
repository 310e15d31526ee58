package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Pairs a list of item entries with a whole-millisecond savings total from the JSON.
 */
public final class ItemListSavings {
  /**
   * Defaults to an immutable empty list, so callers can iterate it without a null check.
   */
  @SerializedName("items")
  @MetricKey(key = "items")
  @Inject
  private List<ItemEntry> items = Collections.emptyList();

  @SerializedName("overallSavingsMs")
  @MetricKey(key = "overallSavingsMs")
  @Inject
  private Integer overallSavingsMs;

  /**
   * Returned as parsed, and null if the key is absent.
   */
  public final Integer overallSavingsMs() {
    return overallSavingsMs;
  }

  public final List<ItemEntry> items() {
    return items;
  }
}

/*
 * Holds an audit's score and its optional item list. It derives a pass value from whether the list
 * has any items and builds a text summary through PageSpeedJsonParser.summarize. Both derived
 * getters treat missing details, or a null items list, as an empty list.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedJsonParser;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

public final class ItemListAudit {
  @ApiMetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;
  @ApiMetricKey(key = "details")
  @SerializedName("details")
  @Inject
  private ItemsList details;

  // Getters
  public Double getScore() {
    return score;
  }

  // Passes only when the audit lists no items
  public Integer getPassed() {
    return PageSpeedConverters.toPercent(
        PageSpeedConverters.toDouble(Optional.ofNullable(details).map(ItemsList::getItems)
            .orElseGet(Collections::emptyList).size() > 0
            ? 0.0D
            : 1.0D));
  }

  public Optional<ItemsList> getDetails() {
    return Optional.ofNullable(details);
  }

  /**
   * summarize always receives a list, never null: when details or its items are absent, the empty
   * list is passed instead.
   */
  public String getDetailsSummary() {
    return PageSpeedJsonParser
        .summarize(Optional.ofNullable(details).map(ItemsList::getItems).orElseGet(Collections::emptyList));
  }
}

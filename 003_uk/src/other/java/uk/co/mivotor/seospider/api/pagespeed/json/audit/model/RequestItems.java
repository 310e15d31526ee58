/*
 * Holds request items with wasted milliseconds and finds the largest of them.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.audit.WastedItem;

public final class RequestItems {
  @Inject
  @MetricKey(key = "items")
  @SerializedName("items")
  private List<WastedItem> items = Collections.emptyList();

  public final List<WastedItem> getItems() {
    return items;
  }

  /**
   * Skips items with no wastedMs value, so 120, null and 340 give 340; an empty or all-null list
   * gives an empty OptionalInt.
   */
  final OptionalInt getMaxValue() {
    return items.stream()
        .map(WastedItem::getWastedMs)
        .filter(Objects::nonNull)
        .mapToInt(Integer::intValue)
        .max();
  }
}

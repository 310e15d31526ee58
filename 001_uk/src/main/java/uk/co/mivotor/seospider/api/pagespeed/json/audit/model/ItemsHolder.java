/*
 * Mutable holder of node items bound to the JSON key items; the field starts as an empty list, so
 * firstItem gives an empty Optional when nothing is assigned.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public class ItemsHolder {
  @MetricKey(key = "items")
  @SerializedName("items")
  private List<NodeItems> items = Collections.emptyList();

  final Optional<NodeItems> firstItem() {
    return items.stream().findFirst();
  }
}

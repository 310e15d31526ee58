/*
 * Lists node holders under the JSON key items; both constructors replace an absent or null list
 * with an empty one, so items() is never null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ResourceItemList(
    @MetricKey(key = "items") @SerializedName("items") List<NodeHolder> items) {

  public ResourceItemList() {
    this(Collections.emptyList());
  }

  public ResourceItemList(List<NodeHolder> items) {
    this.items = Objects.requireNonNullElse(items, Collections.emptyList());
  }
}

/*
 * Lists item groups under the JSON key items; both constructors replace an absent or null list
 * with an empty one, so items() is never null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ResourceGroupList(
    @MetricKey(key = "items") @SerializedName("items") List<ItemGroup> items) {

  public ResourceGroupList() {
    this(Collections.emptyList());
  }

  public ResourceGroupList(List<ItemGroup> items) {
    this.items = Objects.requireNonNullElse(items, Collections.emptyList());
  }
}

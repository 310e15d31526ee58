/*
 * Groups chain timing items; both constructors leave items non-null, turning an absent or null
 * list into an empty one so callers can iterate without checks.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ItemGroup(
    @MetricKey(key = "items") @SerializedName("items") List<ChainTiming> items) {

  public ItemGroup() {
    this(Collections.emptyList());
  }

  public ItemGroup(List<ChainTiming> items) {
    this.items = Objects.requireNonNullElse(items, Collections.emptyList());
  }
}

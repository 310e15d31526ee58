/*
 * Holds debug data and per-resource byte items for an audit, and guarantees both are non-null
 * after construction.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record DebugItems(
    @MetricKey(key = "debugData") @SerializedName("debugData") WastedBytesValue debugData,
    @MetricKey(key = "items") @SerializedName("items") List<ResourceBytesItem> items) {

  public DebugItems() {
    this(new WastedBytesValue(), Collections.emptyList());
  }

  public DebugItems(WastedBytesValue debugData, List<ResourceBytesItem> items) {
    // A null debugData gets its own fresh WastedBytesValue rather than a shared instance, and a
    // null list becomes an empty immutable list.
    this.debugData = Objects.requireNonNullElse(debugData, new WastedBytesValue());
    this.items = Objects.requireNonNullElse(items, Collections.emptyList());
  }
}

/*
 * Wraps the debugData and items parts of an audit's details. Both start non-null, so a missing key
 * yields an empty holder or an empty list rather than null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class DebugItems {
  @SerializedName("debugData")
  @Inject
  @ApiMetricKey(key = "debugData")
  WastedBytesHolder debugData = new WastedBytesHolder();

  @Inject
  @ApiMetricKey(key = "items")
  @SerializedName("items")
  private List<DebugItem> items = Collections.emptyList();

  public final List<DebugItem> getItems() {
    return items;
  }
}

/*
 * Holds resource items and debug data for an audit. Both default to non-null empty values, and
 * only the item list has a getter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class ResourceDetails {
  @SerializedName("items")
  @ApiMetricKey(key = "items")
  private List<ResourceItem> items = Collections.emptyList();

  @SerializedName("debugData")
  @ApiMetricKey(key = "debugData")
  private DebugInfo debugData = new DebugInfo();

  public final List<ResourceItem> getItems() {
    return items;
  }
}

/*
 * Holds the sub-items of a resource row, defaulting to an empty list so that getItems returns an
 * empty list when the key is missing.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class SubItemList {
  @SerializedName("items")
  @Inject
  @ApiMetricKey(key = "items")
  private List<SubItem> items = Collections.emptyList();

  public final List<SubItem> getItems() {
    return items;
  }
}

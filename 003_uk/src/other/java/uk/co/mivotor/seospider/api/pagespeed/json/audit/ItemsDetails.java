/*
 * Holds the list of ResourceBytes items from an audit's details.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * The default is Collections.emptyList(), which is immutable, so callers must not add to the list
 * returned when no items were assigned.
 */
public final class ItemsDetails {
  // Items List
  @MetricKey(key = "items")
  @SerializedName("items")
  @Inject
  private List<ResourceBytes> items = Collections.emptyList();

  public List<ResourceBytes> getItems() {
    return items;
  }
}

/*
 * Holds an audit's timed items, defaulting to an empty list so that a missing items key reaches
 * getItems as an empty list instead of null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ItemsList {
  @Inject
  @MetricKey(key = "items")
  @SerializedName("items")
  List<TimedItem> items = Collections.emptyList();

  public final List<TimedItem> getItems() {
    return items;
  }
}

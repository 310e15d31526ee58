/*
 * Holds an audit's detail items, defaulting to an immutable empty list so that a missing items key
 * reaches getItems as an empty list rather than null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class DetailItems {
  @SerializedName("items")
  @Inject
  @MetricKey(key = "items")
  private List<DetailItem> items = Collections.emptyList();

  public final List<DetailItem> getItems() {
    return items;
  }
}

/*
 * Holds transfer items; the field has no default, so a missing items key leaves it null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ItemsOnly {
  @SerializedName("items")
  @Inject
  @MetricKey(key = "items")
  List<TransferItem> items;
}

/*
 * Describes one resource row: its URL, total and wasted bytes, and optional sub-items; ScoredItems
 * sums the wasted bytes of these rows.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ResourceItem {
  @SerializedName("url")
  @Inject
  @MetricKey(key = "url")
  private String url = "";

  @SerializedName("totalBytes")
  @Inject
  @MetricKey(key = "totalBytes")
  private Integer totalBytes;

  @SerializedName("wastedBytes")
  @Inject
  @MetricKey(key = "wastedBytes")
  private Double wastedBytes;

  @SerializedName("subItems")
  @Inject
  @MetricKey(key = "subItems")
  private SubItemList subItems;

  public final String getUrl() {
    return url;
  }

  public final Integer getTotalBytes() {
    return totalBytes;
  }

  /**
   * Returns null when the value is missing; otherwise intValue drops the fraction, so 2047.9
   * becomes 2047.
   */
  public final Integer getWastedBytes() {
    return wastedBytes == null ? null : wastedBytes.intValue();
  }

  /**
   * subItems has no default, so a missing key shows up here as an empty Optional.
   */
  public final Optional<SubItemList> getSubItems() {
    return Optional.ofNullable(subItems);
  }
}

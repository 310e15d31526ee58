/*
 * Holds one resource's URL, its total size, and its wasted bytes, stored as a Double but returned
 * as an Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class ResourceItem {
  @MetricKey(key = "url")
  @SerializedName("url")
  @Inject
  private String url = "";
  @MetricKey(key = "totalBytes")
  @SerializedName("totalBytes")
  @Inject
  private Integer totalBytes;
  @MetricKey(key = "wastedBytes")
  @SerializedName("wastedBytes")
  @Inject
  private Double wastedBytes;

  public String getUrl() {
    return url;
  }

  public Integer getTotalBytes() {
    return totalBytes;
  }

  /**
   * intValue truncates toward zero, so 1234.9 wasted bytes becomes 1234. A null value stays null
   * instead of becoming 0.
   */
  public Integer getWastedBytes() {
    return wastedBytes == null ? null : wastedBytes.intValue();
  }
}

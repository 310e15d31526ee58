/*
 * Holds one URL with its wasted bytes. The URL defaults to an empty string, and
 * PageSpeedConverter.asInteger turns the raw double into an Integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class WastedBytesEntry {
  @SerializedName("url")
  @Inject
  @MetricKey(key = "url")
  private String url = "";

  @SerializedName("wastedBytes")
  @Inject
  @MetricKey(key = "wastedBytes")
  private Double wastedBytes;

  public final String getUrl() {
    return url;
  }

  public final Integer getWastedBytes() {
    return PageSpeedConverter.asInteger(wastedBytes);
  }
}

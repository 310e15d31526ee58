/*
 * Describes one resource with its URL, wasted bytes, cache lifetime and total bytes; all four are
 * nullable and get no defaults.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record ResourceBytesItem(
    @MetricKey(key = "url") @SerializedName("url") String url,
    @MetricKey(key = "wastedBytes") @SerializedName("wastedBytes") Double wastedBytes,
    @MetricKey(key = "cacheLifetimeMs") @SerializedName("cacheLifetimeMs") Long cacheLifetimeMs,
    @MetricKey(key = "totalBytes") @SerializedName("totalBytes") Integer totalBytes) {

  /**
   * Wasted bytes arrive as a Double; conversion is delegated to PageSpeedConverter.asInteger, and
   * the result may be null.
   */
  @Nullable
  public Integer getWastedBytesAsInt() {
    return PageSpeedConverter.asInteger(wastedBytes);
  }
}

/*
 * Holds an unused-images audit: a list of wasted resources plus overall millisecond and byte
 * savings. The savings are stored as doubles and converted to integers when read.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedResource;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asInteger;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class UnusedImagesAudit {
  /**
   * Immutable empty list by default, so callers can iterate it without a null check but cannot add
   * to the default.
   */
  @SerializedName("items")
  @MetricKey(key = "items")
  @Inject
  private List<WastedResource> items = Collections.emptyList();

  @SerializedName("overallSavingsMs")
  @MetricKey(key = "overallSavingsMs")
  @Inject
  private Double overallSavingsMs;

  @SerializedName("overallSavingsBytes")
  @MetricKey(key = "overallSavingsBytes")
  @Inject
  private Double overallSavingsBytes;

  /**
   * Both savings getters use the same asInteger conversion, applied on every call.
   */
  public final Integer overallSavingsMs() {
    return asInteger((Object) overallSavingsMs);
  }

  public final Integer overallSavingsBytes() {
    return asInteger((Object) overallSavingsBytes);
  }

  /**
   * Returns the list as stored, not a copy.
   */
  public final List<WastedResource> items() {
    return items;
  }
}

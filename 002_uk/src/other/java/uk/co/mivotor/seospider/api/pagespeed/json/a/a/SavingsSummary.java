/*
 * Holds a list of savings entries with an overall millisecond saving, which is stored as a double
 * and returned as an integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asInteger;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SavingsSummary {
  /**
   * Defaults to an immutable empty list, so iteration needs no null check when the key is absent.
   */
  @SerializedName("items")
  @MetricKey(key = "items")
  @Inject
  private List<SavingsEntry> items = Collections.emptyList();

  @SerializedName("overallSavingsMs")
  @MetricKey(key = "overallSavingsMs")
  @Inject
  private Double overallSavingsMs;

  public final Integer overallSavingsMs() {
    // Converts the stored double through asInteger on every call.
    return asInteger((Object) overallSavingsMs);
  }

  public final List<SavingsEntry> items() {
    return items;
  }
}

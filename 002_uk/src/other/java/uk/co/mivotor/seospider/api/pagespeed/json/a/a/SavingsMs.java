/*
 * Carries one overall millisecond saving and returns it as an integer on access.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.JsonNumbers.toInteger;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SavingsMs {
  @SerializedName("overallSavingsMs")
  @MetricKey(key = "overallSavingsMs")
  @Inject
  private Double overallSavingsMs;

  public final Integer overallSavingsMs() {
    // Converts through JsonNumbers.toInteger, whereas the other savings classes here use
    // PageSpeedConverter.asInteger.
    return toInteger((Object) overallSavingsMs);
  }
}

/*
 * Reads a timing metric's numeric value and score, stored as doubles and converted when read.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.toPercentInteger;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asFloat;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class TimingMetric {
  @SerializedName("numericValue")
  @MetricKey(key = "numericValue")
  @Inject
  private Double numericValue;

  @SerializedName("score")
  @MetricKey(key = "score")
  @Inject
  private Double score;

  /**
   * Narrows the stored double through asFloat.
   */
  public final Float numericValue() {
    return asFloat((Number) numericValue);
  }

  /**
   * Converts the score on each call: the raw double goes through asDouble, and that result goes
   * into toPercentInteger.
   */
  public final Integer score() {
    return toPercentInteger(asDouble((Object) score));
  }
}

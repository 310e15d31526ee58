/*
 * Reads a metric's numeric value and score as JSON doubles and converts them on access into a
 * float and an integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asDouble;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.toPercentInteger;
import static uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter.asFloat;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class MetricResult {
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
   * The score is passed through asDouble first, and the result is then handed to toPercentInteger,
   * so the conversion happens on each call rather than when parsing.
   */
  public final Integer score() {
    return toPercentInteger(asDouble((Object) score));
  }
}

/*
 * Holds a metric's numeric value and score and exposes each through a PageSpeedConverter
 * conversion.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class MetricScore {
  @MetricKey(key = "numericValue")
  @SerializedName("numericValue")
  @Inject
  private Double numericValue;
  @MetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;

  public Float getNumericValue() {
    return PageSpeedConverter.asFloat(numericValue);
  }

  /**
   * Returns an Integer even though the field is a Double: asDouble is applied first, then
   * toPercentInteger.
   */
  public Integer getScore() {
    return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
  }
}

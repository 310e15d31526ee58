/*
 * Record pairing a raw numeric value with a score, exposed as a float and as a whole percentage.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

import javax.annotation.Nullable;

public record ScoredMetric(
    @SerializedName("numericValue")
    @MetricKey(key = "numericValue")
    Double numericValue,
    @SerializedName("score")
    @MetricKey(key = "score") Double score) {

  public ScoredMetric() {
    this(null, null);
  }

  @Nullable
  public final Float getMillis() {
    return PageSpeedConverter.asFloat(numericValue);
  }

  /**
   * score is already a Double, so asDouble passes it through unchanged. toPercentInteger then maps
   * 0.29 to 29, and null to null.
   */
  @Nullable
  public final Integer getScoreAsInt() {
    return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
  }
}

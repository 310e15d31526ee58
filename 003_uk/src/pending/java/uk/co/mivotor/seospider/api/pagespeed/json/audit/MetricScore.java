package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * Core metric entry. The score is exposed as a percent via PageSpeedConverters, and the numeric
 * value as a Float.
 */
public final class MetricScore {
  @ApiMetricKey(key = "numericValue")
  @SerializedName("numericValue")
  @Inject
  private Double numericValue;
  @ApiMetricKey(key = "score")
  @SerializedName("score")
  @Inject
  private Double score;

  public Float getNumericValue() {
    return PageSpeedConverters.toFloat(numericValue);
  }

  public Integer getScore() {
    return PageSpeedConverters.toPercent(PageSpeedConverters.toDouble(score));
  }
}

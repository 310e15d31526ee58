/*
 * Holds the raw performance score that Gson reads from the "score" key and hands it to
 * PageSpeedConverter.toPercentInteger on every getScore call, so the converted Integer is never
 * stored.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.categories;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

/**
 * The performance category of the PageSpeed JSON.
 */
public final class PerformanceCategory {
  /**
   * Has no initializer, so it stays null when the JSON lacks this key.
   */
  @Inject @SerializedName("score") @MetricKey(key = "score")
  private Double score;

  // Getters
  public final Integer getScore() { return PageSpeedConverter.toPercentInteger(score); }
}

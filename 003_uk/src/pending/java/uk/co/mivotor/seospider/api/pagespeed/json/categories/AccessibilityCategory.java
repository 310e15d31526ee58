package uk.co.mivotor.seospider.api.pagespeed.json.categories;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverters;

/**
 * The accessibility category of the PageSpeed JSON.
 */
public final class AccessibilityCategory {
  /**
   * Raw score as read from the JSON. It stays null when the key is absent, and getScore leaves the
   * conversion to PageSpeedConverters.toPercent.
   */
  @Inject @SerializedName("score") @ApiMetricKey(key = "score")
  private Double score;

  // Getters
  public final Integer getScore() { return PageSpeedConverters.toPercent(score); }
}

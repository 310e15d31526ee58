/*
 * Groups the performance and accessibility category objects that Gson fills from the matching JSON
 * keys, and exposes each through its getter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.categories;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

/**
 * Holds the performance and accessibility categories of the PageSpeed JSON.
 */
public final class LighthouseCategories {
  /**
   * Both fields start as empty category objects, so when a key is absent Gson leaves that default
   * and callers get an object with a null score rather than a null category.
   */
  @Inject @SerializedName("performance") @MetricKey(key = "performance")
  private PerformanceCategory performance = new PerformanceCategory();
  @Inject @SerializedName("accessibility") @MetricKey(key = "accessibility")
  private AccessibilityCategory accessibility = new AccessibilityCategory();

  // Getters
  public final PerformanceCategory getPerformance() { return performance; }
  public final AccessibilityCategory getAccessibility() { return accessibility; }
}

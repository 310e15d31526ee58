/*
 * Gson model of the Lighthouse part of a response: the requested and final URLs, the Audits2
 * audits and the categories. Each field starts non-null, and only finalUrl, audits and categories
 * have getters.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouse;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.Audits2;
import uk.co.mivotor.seospider.api.pagespeed.json.category.LighthouseCategories;

public class LighthouseResult {

  @SerializedName("requestedUrl")
  @MetricKey(key = "requestedUrl")
  private String requestedUrl = "";

  @SerializedName("finalUrl")
  @MetricKey(key = "finalUrl")
  private String finalUrl = "";

  /**
   * Starts as an empty Audits2, so a response without an audits key still gives a non-null result
   * from getAudits().
   */
  @SerializedName("audits")
  @MetricKey(key = "audits")
  private Audits2 audits = new Audits2();

  @SerializedName("categories")
  @MetricKey(key = "categories")
  private LighthouseCategories categories = new LighthouseCategories();

  public final String getFinalUrl() {
    return finalUrl;
  }

  public final Audits2 getAudits() {
    return audits;
  }

  public final LighthouseCategories getCategories() {
    return categories;
  }

}

/*
 * Top-level Gson model of a PageSpeed response, holding the Lighthouse result and two
 * LoadingExperience blocks, one for the page and one for its origin. Every field starts with a
 * non-null default, so keys absent from the JSON still leave usable objects.
 */
package uk.co.mivotor.seospider.api.pagespeed.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.lighthouse.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.metric.LoadingExperience;

@SuppressWarnings({"AttributeName"})
public class PageSpeedResponse {

  // The field is named getId, and the getId() accessor returns it. It stays an empty string when
  // the key is absent.
  @SerializedName("id")
  @MetricKey(key = "id")
  String getId = "";

  @SerializedName("lighthouseResult")
  @MetricKey(key = "lighthouseResult")
  LighthouseResult lighthouseResult = new LighthouseResult();

  @SerializedName("loadingExperience")
  @MetricKey(key = "loadingExperience")
  LoadingExperience loadingExperience = new LoadingExperience();

  @SerializedName("originLoadingExperience")
  @MetricKey(key = "originLoadingExperience")
  LoadingExperience originLoadingExperience = new LoadingExperience();

  public final String getId() {
    return getId;
  }

  public final LighthouseResult getLighthouseResult() {
    return lighthouseResult;
  }

  // This is the only setter, so lighthouseResult is the only field that can be replaced after
  // parsing.
  public final void setLighthouseResult(LighthouseResult lighthouseResult) {
    this.lighthouseResult = lighthouseResult;
  }

  public final LoadingExperience getLoadingExperience() {
    return loadingExperience;
  }

  public final LoadingExperience getOriginLoadingExperience() {
    return originLoadingExperience;
  }

}

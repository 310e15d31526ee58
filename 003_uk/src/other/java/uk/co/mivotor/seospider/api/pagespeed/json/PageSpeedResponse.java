/*
 * Gson model of the top-level PageSpeed response. It binds the id, the Lighthouse result, and the
 * page and origin loading experiences by their JSON names, and each field also carries an
 * ApiMetricKey with the same key.
 */
package uk.co.mivotor.seospider.api.pagespeed.json;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.loadingexperience.LoadingExperience;
import uk.co.mivotor.seospider.api.pagespeed.json.report.LighthouseReport;

@NoArgsConstructor
public class PageSpeedResponse {

  @SerializedName("id")
  @ApiMetricKey(key = "id")
  @Getter
  private String responseId = "";

  @SerializedName("lighthouseResult")
  @ApiMetricKey(key = "lighthouseResult")
  @Getter
  @Setter
  private LighthouseReport lighthouseResult = new LighthouseReport();

  @SerializedName("loadingExperience")
  @ApiMetricKey(key = "loadingExperience")
  @Getter
  private LoadingExperience loadingExperience = new LoadingExperience();

  @SerializedName("originLoadingExperience")
  @ApiMetricKey(key = "originLoadingExperience")
  @Getter
  private LoadingExperience originLoadingExperience = new LoadingExperience();
}

/*
 * Plain holder for one script's URL and its parse/compile, scripting and total times. All are
 * nullable Floats returned unchanged.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics.ApiMetricKey;

public final class ScriptTiming {
  /**
   * None of the four fields has an initializer, so each getter returns null for a value that was
   * never assigned. No rounding or conversion is applied anywhere in this class.
   */
  @ApiMetricKey(key = "url")
  @SerializedName("url")
  @Inject
  private String url;
  @ApiMetricKey(key = "scriptParseCompile")
  @SerializedName("scriptParseCompile")
  @Inject
  private Float scriptParseCompile;
  @ApiMetricKey(key = "scripting")
  @SerializedName("scripting")
  @Inject
  private Float scripting;
  @ApiMetricKey(key = "total")
  @SerializedName("total")
  @Inject
  private Float total;

  public String getUrl() {
    return url;
  }

  public Float getScriptParseCompile() {
    return scriptParseCompile;
  }

  public Float getScripting() {
    return scripting;
  }

  public Float getTotal() {
    return total;
  }
}

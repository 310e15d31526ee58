/*
 * Records a reflow time and its source URL, replacing a null time with 0.0 and a null source with
 * an empty UrlSource, so neither component is ever null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record ReflowAudit(
    @MetricKey(key = "reflowTime") @SerializedName("reflowTime") Double reflowTime,
    @MetricKey(key = "source") @SerializedName("source") UrlSource source) {

  public ReflowAudit(Double reflowTime, UrlSource source) {
    this.reflowTime = Objects.requireNonNullElse(reflowTime, (double) 0);
    this.source = Objects.requireNonNullElse(source, new UrlSource());
  }
}

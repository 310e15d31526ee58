/*
 * Wraps a source URL; both constructors substitute an empty string for a missing or null URL, so
 * url() never returns null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record UrlSource(@MetricKey(key = "url") @SerializedName("url") String url) {

  public UrlSource() {
    this("");
  }

  public UrlSource(String url) {
    this.url = Objects.requireNonNullElse(url, "");
  }
}

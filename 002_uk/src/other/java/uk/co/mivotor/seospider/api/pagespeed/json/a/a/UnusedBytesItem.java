/*
 * Describes one resource by URL, with its total bytes and wasted bytes.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

public final class UnusedBytesItem {
  /**
   * Starts as "", so url() does not return null when the key is absent.
   */
  @SerializedName("url")
  @JsonName(name = "url")
  @Inject
  private String url = "";

  @SerializedName("totalBytes")
  @JsonName(name = "totalBytes")
  @Inject
  private Integer totalBytes;

  @SerializedName("wastedBytes")
  @JsonName(name = "wastedBytes")
  @Inject
  private Double wastedBytes;

  public final String url() {
    return url;
  }

  /**
   * Returned as parsed, and may be null.
   */
  public final Integer totalBytes() {
    return totalBytes;
  }

  /**
   * Requires wastedBytes to be present; intValue drops the fraction, so 1234.9 gives 1234.
   */
  public final Integer wastedBytes() {
    return wastedBytes.intValue();
  }
}

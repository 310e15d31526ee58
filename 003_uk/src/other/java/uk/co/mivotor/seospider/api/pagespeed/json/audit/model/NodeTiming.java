/*
 * Describes one request in a chain tree: its timing, transfer size, URL and child requests keyed
 * by id, which NodeTree walks recursively.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public final class NodeTiming {
  @SerializedName("navStartToEndTime")
  @Inject
  @MetricKey(key = "navStartToEndTime")
  private Double navStartToEndTime;

  @SerializedName("isLongest")
  @Inject
  @MetricKey(key = "isLongest")
  private boolean isLongest = false;

  @Inject
  @MetricKey(key = "transferSize")
  @SerializedName("transferSize")
  private Integer transferSize;

  @Inject
  @MetricKey(key = "url")
  @SerializedName("url")
  private String url;

  /**
   * Typed as NodeTree so that NodeTree's walk can cast a non-empty getChildren result back to
   * NodeTree.
   */
  @SerializedName("children")
  @MetricKey(key = "children")
  private NodeTree children = null;

  /**
   * Leaves the conversion of the raw double to Integer to PageSpeedConverter.asInteger.
   */
  public final Integer getNavStartToEndTime() {
    return PageSpeedConverter.asInteger(this.navStartToEndTime);
  }

  public final Integer getTransferSize() {
    return this.transferSize;
  }

  public final String getUrl() {
    return this.url;
  }

  /**
   * A leaf with no children key gets an immutable empty map instead of null, so callers can
   * iterate over it without a check.
   */
  public final Map<String, NodeTiming> getChildren() {
    if (this.children != null) {
      return this.children;
    }
    return Collections.emptyMap();
  }
}

/*
 * One node of a navigation timing tree, holding its timing, transfer size, URL, longest-chain flag
 * and child subtree; the no-argument constructor leaves every object field null and the flag
 * false.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;

public record NavigationTimingNode(
    @MetricKey(key = "navStartToEndTime") @SerializedName("navStartToEndTime")
        Double navStartToEndTime,
    @MetricKey(key = "isLongest") @SerializedName("isLongest") boolean isLongest,
    @MetricKey(key = "transferSize") @SerializedName("transferSize") Integer transferSize,
    @MetricKey(key = "url") @SerializedName("url") String url,
    @MetricKey(key = "children") @SerializedName("children") NodeTree children) {

  public NavigationTimingNode() {
    this(null, false, null, null, null);
  }

  public @Nullable Integer getNavStartToEndTimeAsInt() {
    return PageSpeedConverter.asInteger(navStartToEndTime);
  }

  /**
   * Builds a new empty NodeTree on each call when the field is null, so recursive walks need no
   * null checks, but changes to that tree are not kept.
   */
  public NodeTree children() {
    return children != null ? children : new NodeTree();
  }
}

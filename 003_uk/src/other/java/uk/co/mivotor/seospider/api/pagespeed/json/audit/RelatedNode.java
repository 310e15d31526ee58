/*
 * Describes one page element by its label, CSS selector, HTML snippet and bounding rectangle.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class RelatedNode {
  /**
   * The three string fields default to "", so their getters return an empty string rather than
   * null when no value was assigned.
   */
  @MetricKey(key = "nodeLabel")
  @SerializedName("nodeLabel")
  @Inject
  private String nodeLabel = "";
  @MetricKey(key = "selector")
  @SerializedName("selector")
  @Inject
  private String selector = "";
  @MetricKey(key = "snippet")
  @SerializedName("snippet")
  @Inject
  private String snippet = "";
  /**
   * This field has no getter and is package-private. NodeEntry.getDimensions reads it directly,
   * and a null value there means no dimensions are produced.
   */
  @MetricKey(key = "boundingRect")
  @SerializedName("boundingRect")
  @Inject
  Rectangle boundingRect;

  public String getNodeLabel() {
    return nodeLabel;
  }

  public String getSelector() {
    return selector;
  }

  public String getSnippet() {
    return snippet;
  }
}

/*
 * Maps one page element from JSON, with its label, CSS selector, markup snippet and bounding box,
 * and exposes the three strings through accessors.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public class AuditNode {
  /**
   * The three string fields start as empty strings, so their accessors return "" rather than null
   * when the key is absent.
   */
  @SerializedName("nodeLabel")
  @MetricKey(key = "nodeLabel")
  @Inject
  private String nodeLabel = "";

  @SerializedName("selector")
  @MetricKey(key = "selector")
  @Inject
  private String selector = "";

  @SerializedName("snippet")
  @MetricKey(key = "snippet")
  @Inject
  private String snippet = "";

  /**
   * Package-private and without an accessor.
   */
  @SerializedName("boundingRect")
  @MetricKey(key = "boundingRect")
  @Inject
  BoundingRect boundingRect;

  public final String nodeLabel() {
    return nodeLabel;
  }

  public final String selector() {
    return selector;
  }

  public final String snippet() {
    return snippet;
  }
}

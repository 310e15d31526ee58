/*
 * Pairs a related DOM node with an optional list of sub-items and formats the node's bounding
 * rectangle as a dimension string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import java.util.Optional;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class NodeEntry {
  @MetricKey(key = "node")
  @SerializedName("node")
  @Inject
  private RelatedNode node;
  @MetricKey(key = "subItems")
  @SerializedName("subItems")
  @Inject
  private SubItemList subItems;

  public RelatedNode getNode() {
    return node;
  }

  /**
   * subItems has no initializer, so the Optional is empty unless a list was assigned.
   */
  public Optional<SubItemList> getSubItems() {
    return Optional.ofNullable(subItems);
  }

  /**
   * Reads the package-private boundingRect directly from the node. A width of 320 and a height of
   * 50 give "320x50", while a missing rectangle gives null.
   */
  public String getDimensions() {
    String dimensions = null;
    if (node.boundingRect != null) {
      dimensions = String.format("%dx%d", node.boundingRect.getWidth(), node.boundingRect.getHeight());
    }
    return dimensions;
  }
}

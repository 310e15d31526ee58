/*
 * Holds a related node together with a snippet and a node label. Only the related node has a
 * getter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public final class SnippetItem {
  @MetricKey(key = "relatedNode")
  @SerializedName("relatedNode")
  @Inject
  private RelatedNode relatedNode;
  @MetricKey(key = "snippet")
  @SerializedName("snippet")
  @Inject
  private String snippet;
  @MetricKey(key = "nodeLabel")
  @SerializedName("nodeLabel")
  @Inject
  private String nodeLabel;

  /**
   * Returns the stored RelatedNode as is. It is null when none was assigned, since the field has
   * no default.
   */
  public RelatedNode getRelatedNode() {
    return relatedNode;
  }
}

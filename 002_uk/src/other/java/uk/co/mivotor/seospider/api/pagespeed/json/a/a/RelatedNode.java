/*
 * Maps a wrapper around a related page node, together with its own snippet and label strings.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

public final class RelatedNode {
  @SerializedName("relatedNode")
  @JsonName(name = "relatedNode")
  @Inject
  private AuditNode relatedNode;

  @SerializedName("snippet")
  @JsonName(name = "snippet")
  @Inject
  private String snippet;

  @SerializedName("nodeLabel")
  @JsonName(name = "nodeLabel")
  @Inject
  private String nodeLabel;

  /**
   * Only the nested node is exposed; the snippet and label fields have no accessor here.
   */
  public final AuditNode relatedNode() {
    return relatedNode;
  }
}

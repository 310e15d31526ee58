package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.JsonName;

/**
 * String fields default to empty so accessors return "" rather than null when keys are missing.
 */
public class AuditNode {
  @SerializedName("nodeLabel")
  @JsonName(name = "nodeLabel")
  @Inject
  private String nodeLabel = "";

  @SerializedName("selector")
  @JsonName(name = "selector")
  @Inject
  private String selector = "";

  @SerializedName("snippet")
  @JsonName(name = "snippet")
  @Inject
  private String snippet = "";

  /**
   * Parsed but has no accessor here; stays null when absent.
   */
  @SerializedName("boundingRect")
  @JsonName(name = "boundingRect")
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

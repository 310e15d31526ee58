/*
 * Holds the settings for the tree crawl map visualisation: the theme-based fields of id142006137
 * plus a node label choice, stored by Gson under "nodeLabel" and defaulting to
 * LAST_URL_PATH_COMPONENT.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.id1879221382;
import uk.co.mivotor.utils.V.k.id185793919;

public final class TreeCrawlMapVisConfiguration extends id142006137 {
  /** The label used for the nodes */
  @SerializedName("nodeLabel")
  private id1879221382 nodeLabel;
  
  public TreeCrawlMapVisConfiguration(id185793919 theme) {
    super(theme);
    this.nodeLabel = id1879221382.LAST_URL_PATH_COMPONENT;
  }

  private TreeCrawlMapVisConfiguration(final TreeCrawlMapVisConfiguration vis_config) {
    super(vis_config);
    // Carries the node label over so that the result of copy() keeps the source's choice.
    this.nodeLabel = vis_config.nodeLabel;
  }

  public final id1879221382 getNodeLabel() {
    return nodeLabel;
  }
  
  public final void setNodeLabel(final id1879221382 node_label) {
    this.nodeLabel = node_label;
  }

  public final String getConfigKey() {
    return "TreeCrawlMapVisConfiguration";
  }

  @Override
  public final VisConfig copy() {
    return new TreeCrawlMapVisConfiguration(this);
  }
}

/*
 * Holds the settings for the FDD crawl map visualisation: the shared VisConfiguration fields set
 * from a theme, plus a node label choice stored under "nodeLabel". copy() uses the private copy
 * constructor to build a separate configuration object.
 */
package uk.co.mivotor.ui.visualisations.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.ui.visualisations.id1879221382;
import uk.co.mivotor.utils.V.k.id185793919;

/**
 * Configuration for the FDD crawl map visualisation
 */
public final class FddCrawlMapVisConfiguration extends VisConfiguration {
  /** The label used for the nodes */
  @SerializedName("nodeLabel")
  private id1879221382 nodeLabel;

  public FddCrawlMapVisConfiguration(id185793919 theme) {
    super(theme);
    this.nodeLabel = id1879221382.LAST_URL_PATH_COMPONENT;
  }

  private FddCrawlMapVisConfiguration(final FddCrawlMapVisConfiguration vis_config) {
    super(vis_config);
    this.nodeLabel = vis_config.nodeLabel;
  }

  public final id1879221382 getNodeLabel() {
    return nodeLabel;
  }

  public final void setNodeLabel(final id1879221382 node_label) {
    this.nodeLabel = node_label;
  }
  
  @Override
  public final String getConfigKey() {
    // VisConfigStore uses this as the file name under vis_config/, so renaming it leaves settings
    // saved earlier unread and read returns null.
    return "FddCrawlMapVisConfiguration";
  }

  @Override
  public final VisConfig copy() {
    return new FddCrawlMapVisConfiguration(this);
  }
}

/*
 * Settings for the tree directory visualisation; it adds no fields to id142006137, only a fixed
 * config key and a copy() built by the private copy constructor.
 */
package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.utils.V.k.id185793919;

/**
 * Configuration for the tree directory visualisation
 */
public final class TreeDirectoryVisConfiguration extends id142006137 {
  
  public TreeDirectoryVisConfiguration(id185793919 theme) {
    super(theme);
  }
  
  private TreeDirectoryVisConfiguration(final TreeDirectoryVisConfiguration vis_config) {
    super(vis_config);
  }
  
  @Override
  public final String getConfigKey() {
    return "TreeDirectoryVisConfiguration";
  }

  @Override
  public final VisConfig copy() {
    return new TreeDirectoryVisConfiguration(this);
  }
}

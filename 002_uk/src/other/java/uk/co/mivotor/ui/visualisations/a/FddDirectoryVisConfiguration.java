/*
 * Settings for the FDD directory visualisation; it adds nothing to VisConfiguration beyond its own
 * config key and a copy() built by the private copy constructor.
 */
package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.utils.V.k.id185793919;

/**
 * Configuration for the FDD directory visualisation
 */
public final class FddDirectoryVisConfiguration extends VisConfiguration {
  
  public FddDirectoryVisConfiguration(id185793919 theme) {
    super(theme);
  }
  
  private FddDirectoryVisConfiguration(final FddDirectoryVisConfiguration vis_config) {
    super(vis_config);
  }
  
  public final String getConfigKey() {
    return "FddDirectoryVisConfiguration";
  }

  @Override
  public final VisConfig copy() {
    return new FddDirectoryVisConfiguration(this);
  }
}

package uk.co.mivotor.ui.visualisations.a;

import uk.co.mivotor.ui.visualisations.id1442529552;
import uk.co.mivotor.ui.visualisations.id649765253;

/**
 * Common contract for every visualisation configuration, so the store can copy, read and write any
 * of them by key.
 */
public interface VisConfig {
  /**
   * Returns an independent copy of the settings, so edits to it leave the source unchanged.
   */
  public VisConfig copy();

  public String getFont();

  public void setFont(final String font);

  public id1442529552 getFontWeight();

  public void setFontWeight(final id1442529552 font_weight);

  public id649765253 getFontStyle();

  public void setFontStyle(final id649765253 font_style);


  /**
   * Get the hard-coded key string that corresponds to this specific configuration. This is used as the file name when storing the configuration on disk.
   */
  public String getConfigKey();
}

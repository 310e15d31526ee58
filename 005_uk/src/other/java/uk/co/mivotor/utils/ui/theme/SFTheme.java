package uk.co.mivotor.utils.ui.theme;

import javafx.scene.paint.Color;

/**
 * Interface for an SF theme
 */
public interface SFTheme
{
  /**
   * Classpath resource path of the theme's main style sheet, resolved against StyleSheetsManager.
   */
  String getFilename();

  Color getBackgroundColor();

  Color getTextColor();

  /**
   * True when the theme expects light text on a dark background.
   */
  boolean useLightText();
}

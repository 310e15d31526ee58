/*
 * Dark theme. It gives the class-path location of the dark main style sheet, a dark grey
 * background, white text, and reports that light text is used on it.
 */
package uk.co.mivotor.utils.ui.theme;

import javafx.scene.paint.Color;

/**
 * An implementation of an SF dark theme
 */
public class SFDarkTheme implements SFTheme
{
  @Override
  public String getFilename()
  {
    return "/css/sf_dark_theme_main.css";
  }

  @Override
  public Color getBackgroundColor()
  {
    return Color.web("#404040");
  }

  @Override
  public Color getTextColor()
  {
    return Color.WHITE;
  }

  @Override
  public boolean useLightText()
  {
    return true;
  }
}

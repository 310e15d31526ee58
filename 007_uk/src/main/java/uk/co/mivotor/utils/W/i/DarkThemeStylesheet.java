/*
 * Supplies the classpath path of the dark theme's main stylesheet.
 */
package uk.co.mivotor.utils.W.i;

public final class DarkThemeStylesheet implements ThemeStylesheet {
  @Override
  public final String getStylesheet() {
    return "/css/sf_dark_theme_main.css";
  }
}

/*
 * Supplies the classpath path of the light theme's main stylesheet.
 */
package uk.co.mivotor.utils.W.i;

public final class LightThemeStylesheet implements ThemeStylesheet {
  @Override
  public final String getStylesheet() {
    return "/css/sf_light_theme_main.css";
  }
}

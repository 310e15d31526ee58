package uk.co.mivotor.utils.ui.theme;

/**
 * Interface needed for a theme observer to implement so that it can be notified of theme changes
 */
public interface ThemeObserver
{
  /**
   * Called by StyleSheetsManager after the new style sheet is installed on registered scenes.
   */
  void applyTheme(ThemeOption themeOption);
}

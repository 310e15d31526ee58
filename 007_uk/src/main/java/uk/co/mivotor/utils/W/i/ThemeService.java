package uk.co.mivotor.utils.W.i;

import javafx.stage.Window;

/**
 * Controls the stylesheets and scale of every registered window's scene.
 */
public interface ThemeService {
  /**
   * Register the service to control {@code window}'s stylesheets. If the scene
   * is not yet set, the service will listen for it and apply once set.
   */
  void applyTo(Window window);

  /**
   * Select a theme.
   */
  void setTheme(Theme theme);

  /**
   * Re-apply the currently selected theme
   */
  void reapplyTheme();

  /**
   * Apply a global scale factor to all applied scenes
   *
   * @param scale Scale to apply, null for the default factor
   */
  void setScale(Double scale);
}

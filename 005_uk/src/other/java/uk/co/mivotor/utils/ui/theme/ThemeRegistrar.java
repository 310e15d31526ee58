package uk.co.mivotor.utils.ui.theme;

import javafx.stage.Window;

/**
 * An interface a class should implement in order to register stages to some theme.
 */
public interface ThemeRegistrar
{
  /**
   * Registers a {@link Window} to have the current {@link ThemeOption} style sheets applied to its scene.
   *
   * @param stage - the stage to register
   */
  void registerStage(Window stage);

  /**
   * Registers an observer to get notified of theme changes.
   *
   * @param themed - a {@link ThemeObserver}
   */
  void registerThemeObserver(ThemeObserver themed);

  /**
   * This method sets the {@link ThemeOption} style sheets as the style sheets to apply to registered scenes.
   *
   * @param theme - the theme to apply
   */
  void applyTheme(ThemeOption theme);

  /**
   * This method refresh the current theme style sheet on all the registered scenes.
   */
  void refreshTheme();

  /**
   * Checks to see if the user has set any accent colors.
   *
   * @return The current accent color or null if not set
   */
  Double getAccent();

  /**
   * Sets the accent color. If null is given as the parameter then a default accent will be set.
   *
   * @param accent - The accent color to set
   */
  void applyAccent(Double accent);
}

/*
 * Keeps an ordered list of classpath stylesheet paths plus weakly held windows and theme
 * listeners, and pushes that list as resolved URLs onto every live window's scene. setTheme swaps
 * the old theme's sheet for the new one and then notifies listeners. addStylesheet,
 * removeStylesheet and setScale each end in refreshScenes, which also sets the root's scale style
 * once setScale has run.
 */
package uk.co.mivotor.utils.W.i;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.Scene;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultThemeService implements ThemeService {
  private static final Logger LOG = LogManager.getLogger(DefaultThemeService.class);
  private static final ThemeStylesheet DEFAULT_STYLESHEET = new LightThemeStylesheet();

  /**
   * Paths relative to the classpath root, kept in insertion order and free of duplicates by
   * addStylesheet.
   */
  private final List<String> stylesheets = new ArrayList<>();
  /**
   * Held weakly so a closed, collected window is not kept alive; cleared entries are pruned before
   * each use.
   */
  private final List<WeakReference<Window>> windows = new ArrayList<>();
  private final List<WeakReference<ThemeListener>> listeners = new ArrayList<>();

  private Theme currentTheme;
  /**
   * Stays null until setScale is first called, so no scale style is set before then.
   */
  private Double scale = null;

  @Override
  public final void applyTo(Window window) {
    windows.add(new WeakReference<>(window));
    pruneReferences();

    if (window.getScene() != null) {
      // The scene gets the same resolved sheets and scale style that refreshScenes applies.
      applyStylesheets(window.getScene());
    } else {
      watchScene(window);
    }
  }

  /**
   * Register a listener to be notified whenever {@link #setTheme(Theme)}
   * changes the current theme. The listener is held weakly.
   *
   * @param listener callback to register
   */
  public void addListener(ThemeListener listener) {
    listeners.add(new WeakReference<>(listener));
    pruneReferences();
  }

  @Override
  public void setTheme(Theme theme) {
    // Identity check: selecting the current theme again does nothing, not even a listener call.
    if (theme != this.currentTheme) {
      LOG.info(() -> String.format("Applying \"%s\" theme", theme.getLabel()));

      if (this.currentTheme != null) {
        removeStylesheet(this.currentTheme.getStylesheet().getStylesheet());
      }

      addStylesheet(theme.getStylesheet().getStylesheet());
      pruneReferences();
      // Listeners run after the new sheet is applied but before currentTheme is updated.
      listeners.forEach(listener -> listener.get().onThemeChanged(theme));
      this.currentTheme = theme;
    }
  }

  @Override
  public final void reapplyTheme() {
    Theme theme = currentTheme;
    // Clearing currentTheme lets setTheme's identity check pass, and removing the sheet first lets
    // addStylesheet append it again, so it moves to the end of the list.
    currentTheme = null;
    removeStylesheet(theme.getStylesheet().getStylesheet());
    setTheme(theme);
  }

  @Override
  public final void setScale(Double d) {
    // A null scale becomes 89.0, and scenes are refreshed even if the value is unchanged.
    scale = Objects.requireNonNullElse(d, 89.0);
    refreshScenes();
  }

  /**
   * Append a stylesheet (relative to the service) and apply on every window.
   */
  public final void addStylesheet(String stylesheet) {
    // A path that is already present is ignored and triggers no refresh.
    if (!stylesheets.contains(stylesheet)) {
      stylesheets.add(stylesheet);
      refreshScenes();
    }
  }

  private void removeStylesheet(String stylesheet) {
    stylesheets.remove(stylesheet);
    refreshScenes();
  }

  /**
   * URL of the default (light) theme stylesheet.
   */
  public static String defaultStylesheet() {
    return resourceUrl(DEFAULT_STYLESHEET.getStylesheet());
  }

  private void watchScene(Window window) {
    window.sceneProperty().addListener(new SceneChangeListener(this, window));
  }

  private void refreshScenes() {
    pruneReferences();

    windows.stream().map(WeakReference::get).filter(Objects::nonNull)
        .map(Window::getScene)
        .filter(Objects::nonNull)
        .forEach(this::applyStylesheets);
  }

  void applyStylesheets(Scene scene) {
    // setAll replaces the scene's whole stylesheet list, so sheets added to the scene elsewhere
    // are dropped on each refresh.
    scene.getStylesheets().setAll(currentStylesheetUrls());

    if (scale != null) {
      uk.co.mivotor.utils.W.f.b.ThemeResources.setTheme(scale);
      scene.getRoot().setStyle(uk.co.mivotor.utils.W.f.b.ThemeResources.getThemeName());
    }
  }

  private void pruneReferences() {
    windows.removeIf(ref -> ref.get() == null);
    listeners.removeIf(ref -> ref.get() == null);
  }

  private List<String> currentStylesheetUrls() {
    return stylesheets.stream().map(DefaultThemeService::resourceUrl).toList();
  }

  private static String resourceUrl(String relativePath) {
    return DefaultThemeService.class.getResource(relativePath).toExternalForm();
  }
}

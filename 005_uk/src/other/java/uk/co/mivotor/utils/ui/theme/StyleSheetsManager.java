/*
 * Keeps an ordered list of style sheet resource paths and an optional accent value, and pushes
 * both onto the scene of every registered window whenever either changes. Windows and theme
 * observers are held only through weak references, and entries whose referents have been collected
 * are pruned before each use. Applying a theme swaps the previous theme's sheet for the new one,
 * updates the scenes, notifies the observers and then records the theme. A window registered
 * before it has a scene is styled by a one-shot listener when its first scene appears.
 */
package uk.co.mivotor.utils.ui.theme;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.ui.javafx.util.StyleUtils;

/**
 * Manages the style sheets and theme observers of registered windows.
 */
public class StyleSheetsManager implements ThemeRegistrar
{
  private static final Logger LOG = LogManager.getLogger(StyleSheetsManager.class);
  private static final SFTheme DEFAULT_THEME = new SFLightTheme();

  private final List<String> styleSheets;
  /**
   * Weak references mean registering a window does not keep it alive; cleanUpReferences drops the
   * entry once the window has been collected.
   */
  private final List<WeakReference<Window>> windows;
  private final List<WeakReference<ThemeObserver>> observers;
  private ThemeOption currentTheme;
  /**
   * Stays null until applyAccent is called, and while it is null scenes get style sheets but no
   * accent style on their root.
   */
  private Double accent = null;

  public StyleSheetsManager()
  {
    styleSheets = new ArrayList<>();
    windows = new ArrayList<>();
    observers = new ArrayList<>();
  }

  @Override
  public void registerStage(Window window)
  {
    windows.add(new WeakReference<>(window));
    cleanUpReferences();

    // register style sheets to the scene
    if (window.getScene() != null)
    {
      // Apply the resolved style sheet URLs and any accent to the existing scene.
      updateScene(window.getScene());
    }
    else
    {
      // The listener ignores null scenes and stays attached until a non-null scene arrives.
      window.sceneProperty().addListener(new ChangeListener<>()
      {
        @Override
        public void changed(ObservableValue<? extends Scene> observable, Scene oldValue, Scene newScene)
        {
          if (newScene != null)
          {
            newScene.getStylesheets().setAll(styleSheets);
            if (accent != null)
            {
              StyleUtils.setThemeAccent(accent);
              newScene.getRoot().setStyle(StyleUtils.getThemeAccentStyle());
            }
            // Removing the listener after the first real scene means later scene replacements on
            // this window are not styled by it.
            window.sceneProperty().removeListener(this);
          }
        }
      });
    }
  }

  @Override
  public void registerThemeObserver(ThemeObserver themed)
  {
    observers.add(new WeakReference<>(themed));
    cleanUpReferences();
  }

  @Override
  public void applyTheme(ThemeOption newTheme)
  {
    // Identity comparison on the enum, so re-applying the current theme returns early, with no
    // sheet change and no observer notification.
    if (newTheme == currentTheme)
    {
      return;
    }
    LOG.info(() -> String.format("Applying \"%s\" theme", newTheme.getDevName()));
    if (currentTheme != null)
    {
      removeStyleSheet(currentTheme.getTheme().getFilename());
    }
    addStyleSheet(newTheme.getTheme().getFilename());
    cleanUpReferences();
    // Observers are notified after the sheets are already on the scenes, and currentTheme is only
    // updated after every observer has returned.
    observers.forEach(observer -> observer.get().applyTheme(newTheme));
    currentTheme = newTheme;
  }

  @Override
  public void refreshTheme()
  {
    // Clearing currentTheme before delegating defeats the early return in applyTheme, so the same
    // theme's sheet is removed, added again, and observers are notified again.
    ThemeOption themeToRefresh = currentTheme;
    currentTheme = null;
    removeStyleSheet(themeToRefresh.getTheme().getFilename());
    applyTheme(themeToRefresh);
  }

  @Override
  public Double getAccent()
  {
    return accent;
  }

  @Override
  public void applyAccent(Double accent)
  {
    // A null argument becomes 89.0. For example, applyAccent(null) stores 89.0, and
    // applyAccent(120.0) stores 120.0, and either one restyles every registered scene.
    this.accent = Objects.requireNonNullElse(accent, 89.0);
    updateScenes();
  }

  public void addStyleSheet(String path)
  {
    // Duplicate paths are ignored, so each path appears at most once and scenes are refreshed only
    // when the list actually changes.
    if (!styleSheets.contains(path))
    {
      styleSheets.add(path);
      updateScenes();
    }
  }

  public void removeStyleSheet(String path)
  {
    // Removes the path if present, but refreshes the scenes even when it was absent.
    styleSheets.remove(path);
    updateScenes();
  }

  public static String getFallbackStyleSheet()
  {
    // Static, so a caller can get the light theme sheet's URL without a manager instance.
    return toStylesheetUrl(DEFAULT_THEME.getFilename());
  }

  private void updateScenes()
  {
    cleanUpReferences();
    windows.stream()
           .map(Reference::get)
           .filter(Objects::nonNull)
           .map(Window::getScene)
           .filter(Objects::nonNull)
           .forEach(this::updateScene);
  }

  private void updateScene(Scene scene)
  {
    // setAll replaces every sheet on the scene, so sheets added to the scene by other code are
    // dropped, and the order follows the styleSheets list.
    scene.getStylesheets().setAll(styleSheets.stream()
                                             .map(StyleSheetsManager::toStylesheetUrl)
                                             .toList());
    if (accent != null)
    {
      StyleUtils.setThemeAccent(accent);
      scene.getRoot().setStyle(StyleUtils.getThemeAccentStyle());
    }
  }

  private void cleanUpReferences()
  {
    windows.removeIf(w -> {
      if (w.get() == null)
      {
        return true;
      }
      return false;
    });
    observers.removeIf(t -> {
      if (t.get() == null)
      {
        return true;
      }
      return false;
    });
  }

  private static String toStylesheetUrl(String styleSheet)
  {
    // The path is resolved on the class path relative to this class. A path that is not found
    // gives null here, and toExternalForm then throws NullPointerException.
    return StyleSheetsManager.class.getResource(styleSheet).toExternalForm();
  }
}

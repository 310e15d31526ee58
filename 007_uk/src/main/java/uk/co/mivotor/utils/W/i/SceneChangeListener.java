package uk.co.mivotor.utils.W.i;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * One-shot listener for a window that had no scene when the theme was applied to it: the first
 * scene it gets is styled by the service, then the listener removes itself.
 */
final class SceneChangeListener implements ChangeListener<Scene> {

  private final DefaultThemeService service;
  private final Window window;

  SceneChangeListener(DefaultThemeService service, Window window) {
    this.service = service;
    this.window = window;
  }

  /**
   * Must be added to this window's sceneProperty, since that is the only place it removes itself
   * from.
   */
  @Override
  public void changed(ObservableValue<? extends Scene> observable, Scene oldScene, Scene newScene) {
    // A change to null is ignored, so the listener stays until a real scene arrives.
    if (newScene != null) {
      // The scene is styled before the listener is removed.
      service.applyStylesheets(newScene);
      window.sceneProperty().removeListener(this);
    }
  }
}

package uk.co.mivotor.utils.tabs;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.stage.Window;

/**
 * Wrapper around running a function when a JavaFX Node is first shown to the user.
 *
 */
public final class RunWhenShowing {

  /**
   * Run the supplied code when the {@link Node} becomes visible.
   */
  public static void runWhenShown(final Node node, final Runnable runnable) {
    final Runnable runnableCopy = runnable;
    final Node nodeCopy = node;
    // Each stage waits on the next missing link: scene, then window, then showing. The runnable
    // runs at once only if all three are already present.
    if (node.getScene() == null) {
      final NodeSceneListener listener = new NodeSceneListener(nodeCopy, runnableCopy);
      nodeCopy.sceneProperty().addListener(listener);
    } else {
      runWhenWindowSet(nodeCopy.getScene(), runnableCopy);
    }
  }

  /**
   * Run the supplied code when the Scene has a Window assigned.
   */
  private static void runWhenWindowSet(final Scene scene, final Runnable runnable) {
    if (scene.getWindow() == null) {
      final SceneWindowListener listener = new SceneWindowListener(scene, runnable);
      scene.windowProperty().addListener(listener);
    } else {
      runWhenWindowShowing(scene.getWindow(), runnable);
    }
  }

  /**
   * The final step to make sure this gets run when the Node is being displayed, we react to the Windows 'showing' state.
   */
  private static void runWhenWindowShowing(final Window window, final Runnable runnable) {
    // A window that is set but not yet shown defers the run until its showing property changes.
    if (!window.isShowing()) {
      final WindowShowingListener listener = new WindowShowingListener(window, runnable);
      window.showingProperty().addListener(listener);
    } else {
      runnable.run();
    }
  }
}

package uk.co.mivotor.utils.W.b;

import java.util.Objects;

import javafx.scene.Node;
import javafx.stage.Stage;

/** A class that allows a {@link Stage} to be dragged around the screen. */
final class WindowDragger {
  
  // The initial x and y coordinates from the mouse
  private double startX;
  private double startY;
  
  /**
   * Constructor.
   *
   * @param primaryStage Must not be null
   * @param dragNode The node users must hold down before beginning to drag the stage
   * @param windowScene The stage to be moved
   */
  public WindowDragger(
      final SplashPreloader primaryStage, final Node dragNode, final Stage windowScene) {
    // Set up the event that will keep track of the mouse when the press is initiated
    Objects.requireNonNull(primaryStage);
    dragNode.setOnMousePressed(
        _event -> {
          // The press point is stored in scene coordinates, which is the cursor's offset inside
          // the window.
          this.startX = _event.getSceneX();
          this.startY = _event.getSceneY();
        });
    // Set up the event that will move the window when the user drags
    dragNode.setOnMouseDragged(
        _event -> {
          // Subtracting that offset keeps the grabbed point under the cursor. For example, a press
          // at scene x 100 followed by a drag to screen x 600 puts the window at x 500.
          windowScene.setX(_event.getScreenX() - this.startX);
          windowScene.setY(_event.getScreenY() - this.startY);
        });
  }
}

/*
 * Copies saved window geometry onto one stage and reads the stage's geometry back out for storage,
 * handling macOS separately. restore sets position and size at once and queues maximising. save
 * passes the bounds and the maximised flag to consumers supplied by the caller.
 */
package uk.co.mivotor.utils.V;

import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Saves state of window information
 */
public class WindowStateManager {

  private final Stage stage;
  private static final Logger logger = LogManager.getLogger(WindowStateManager.class);

  public WindowStateManager(Stage primaryStage) {
    this.stage = primaryStage;
  }

  /**
   * Update stage bounds and maximised to match given values
   */
  public final void restore(Rectangle2D bounds, boolean maximised) {
    // Maximised state is never restored on macOS.
    final boolean doMaximised = maximised && !SystemUtils.IS_OS_MAC_OSX;

    logger.info("Main window set to " + bounds.getWidth() + "x" + bounds.getHeight()
      + " at (" + bounds.getMinX() + "," + bounds.getMinY() + ") "
      + "maximised:" + doMaximised);

    this.stage.setX(bounds.getMinX());
    this.stage.setY(bounds.getMinY());
    this.stage.setWidth(bounds.getWidth());
    this.stage.setHeight(bounds.getHeight());

    if (doMaximised) {
      // Queued with runLater rather than applied immediately, so it takes effect after the bounds
      // set above.
      Platform.runLater(() -> this.stage.setMaximized(true));
    }
  }

  /**
   * Save the current stage bounds and maximised state.
   */
  public final void save(
    Consumer<Rectangle2D> boundsConsumer,
    Consumer<Boolean> maximisedConsumer
  ) {

    // Uses the lambda form, so the message is built only when debug logging is on.
    logger.debug(() ->
      String.format("Saving window state: (%f, %f) @ (%f,%f) maximised:%b, fullscreen:%b, iconified: %b",
        this.stage.getWidth(), this.stage.getHeight(),
        this.stage.getX(), this.stage.getY(),
        this.stage.isMaximized(), this.stage.isFullScreen(),
        this.stage.isIconified()));

    // On macOS, do not save bounds when fullscreen
    if (!SystemUtils.IS_OS_MAC_OSX || !(this.stage.isFullScreen())) {
      // When the bounds are skipped, boundsConsumer is not called at all.
      boundsConsumer.accept(new Rectangle2D(
          this.stage.getX(), this.stage.getY(),
          this.stage.getWidth(), this.stage.getHeight()
      ));
    }

    // Reported even when the bounds were skipped.
    maximisedConsumer.accept(this.stage.isMaximized());
  }
}

/*
 * Computes default window bounds and finds the screen a stage is on.
 */
package uk.co.mivotor.utils.W.f.b;

import java.util.List;

import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import uk.co.mivotor.utils.utils.GuiTests;

public final class Screens {

  /**
   * Width is either 1280 or 1024 depending on the GuiTests check; height is always 768.
   */
  private static final int PREFERRED_WIDTH = GuiTests.areRunning()
                                              ? 1280
                                              : 1280 - 256;
  private static final int PREFERRED_HEIGHT = 768;


  /**
   * Starts at the primary screen's visible origin and caps the size to that area, e.g. a 1366x728
   * visible area gives width min(1280 or 1024, 1366) and height min(768, 728) = 728.
   */
  public static Rectangle2D getDefaultBounds() {
    Rectangle2D screenBounds = Screen.getPrimary()
                                     .getVisualBounds();

    return new Rectangle2D(
           screenBounds.getMinX(),
           screenBounds.getMinY(),
           Math.min(PREFERRED_WIDTH, screenBounds.getWidth()),
           Math.min(PREFERRED_HEIGHT, screenBounds.getHeight()));
  }

  public static Screen getScreenOf(final Stage stage) {
    // Takes the screens that overlap the stage's rectangle and uses the first; with none, for
    // example a stage moved fully off-screen, it uses the primary screen.
    List<Screen> screens = Screen.getScreensForRectangle(stage.getX(),
                                                         stage.getY(),
                                                         stage.getWidth(),
                                                         stage.getHeight());
    return screens.isEmpty()
           ? Screen.getPrimary()
           : screens.get(0);
  }
}

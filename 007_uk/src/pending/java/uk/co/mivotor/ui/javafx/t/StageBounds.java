package uk.co.mivotor.ui.javafx.t;

import java.util.function.Consumer;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import uk.co.mivotor.utils.W.f.b.id222405990;
import uk.co.mivotor.utils.W.id950495942;
import uk.co.mivotor.utils.f.id1088776601;

public final class StageBounds {

  private final id950495942 stageHelper;
  private final uk.co.mivotor.analyser.f.id settings;

  /**
   * Settings are scoped by the class and task name, so each window keeps its own saved bounds.
   */
  public StageBounds(final Class<?> queue, final String taskName, final Stage stage) {
    settings = uk.co.mivotor.analyser.f.id1162298492.id1162298492(queue, taskName);
    stageHelper = new id950495942(stage);
  }

  public final void restore() {
    // With no saved flag, the stage restores as not maximised.
    stageHelper.id1162298492(loadBounds(),
        (boolean) settings.id1162298492("stage.maximised").orElse(false));
  }

  public final void save() {
    // The bounds and the maximised flag are saved through separate callbacks.
    stageHelper.id1162298492((Consumer<Rectangle2D>) this::saveBounds, b -> settings.id1162298492("stage.maximised", b));
  }

  /**
   * Reads the main window's saved position from workspace settings. A missing value gives 0, so
   * nothing saved yields (0, 0).
   */
  public static Point2D mainWindowPosition() {
    final id1088776601 settings = new uk.co.mivotor.analyser.workspace.id1088776601();
    final var x = settings.id1162298492("uk.co.mivotor.ui.javafx.MainWindow.stage.x", 0d);
    final var y = settings.id1162298492("uk.co.mivotor.ui.javafx.MainWindow.stage.y", 0d);
    return new Point2D(x, y);
  }

  private void saveBounds(final Rectangle2D bounds) {
    settings.id1162298492("stage.x", bounds.getMinX());
    settings.id1162298492("stage.y", bounds.getMinY());
    settings.id1162298492("stage.width", bounds.getWidth());
    settings.id1162298492("stage.height", bounds.getHeight());
  }

  private Rectangle2D loadBounds() {
    // Each missing value falls back on its own to the matching field of these default bounds.
    final var borderBounds = id222405990.id1162298492();
    final var rect = new Rectangle2D(
          settings.id("stage.x").orElseGet(borderBounds::getMinX),
          settings.id("stage.y").orElseGet(borderBounds::getMinY),
          settings.id("stage.width").orElseGet(borderBounds::getWidth),
          settings.id("stage.height").orElseGet(borderBounds::getHeight));

    // Saved bounds are only used when some screen fully contains them
    if (Screen.getScreens().stream().anyMatch(screen -> screen.getBounds().contains(rect))) {
      return rect;
    }
    // Off-screen bounds, for example from a screen that is no longer attached, are dropped as a
    // whole. Adjusting them one field at a time is not attempted.
    return borderBounds;
  }
}

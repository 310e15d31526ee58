/*
 * Persists a stage's position, size and maximised flag under a settings prefix built from a class
 * and a task name. Applying and reading the stage state is delegated to WindowStateManager. save
 * gives it a callback that stores the bounds and another that stores the maximised flag. restore
 * passes it the bounds from loadBounds and the stored flag, defaulting to not maximised.
 * mainWindowPosition reads the main window's x and y from UiConfig, defaulting to 0,0.
 */
package uk.co.mivotor.ui.javafx.t;

import java.util.function.Consumer;

import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import uk.co.mivotor.utils.W.f.b.Screens;
import uk.co.mivotor.utils.W.WindowStateManager;
import uk.co.mivotor.utils.f.PersistentConfig;

public final class StageBounds {

  private final WindowStateManager stageHelper;
  private final uk.co.mivotor.analyser.f.PrefixedSettings settings;

  public StageBounds(final Class<?> queue, final String taskName, final Stage stage) {
    settings = uk.co.mivotor.analyser.f.SettingsFactory.forClass(queue, taskName);
    stageHelper = new WindowStateManager(stage);
  }

  public final void restore() {
    stageHelper.restoreBounds(loadBounds(),
        (boolean) settings.getBoolean("stage.maximised").orElse(false));
  }

  public final void save() {
    stageHelper.saveState((Consumer<Rectangle2D>) this::saveBounds, b -> settings.setBoolean("stage.maximised", b));
  }

  public static Point2D mainWindowPosition() {
    final PersistentConfig settings = new uk.co.mivotor.analyser.workspace.UiConfig();
    // These keys carry the full main window class name, not this object's settings prefix.
    final var x = settings.getDouble("uk.co.mivotor.ui.javafx.MainWindow.stage.x", 0d);
    final var y = settings.getDouble("uk.co.mivotor.ui.javafx.MainWindow.stage.y", 0d);
    return new Point2D(x, y);
  }

  private void saveBounds(final Rectangle2D bounds) {
    settings.setDouble("stage.x", bounds.getMinX());
    settings.setDouble("stage.y", bounds.getMinY());
    settings.setDouble("stage.width", bounds.getWidth());
    settings.setDouble("stage.height", bounds.getHeight());
  }

  private Rectangle2D loadBounds() {
    final var borderBounds = Screens.getDefaultBounds();
    // Each missing value is taken from the default screen bounds on its own. For example, a stored
    // width with no stored x still gets its x from the screen's minimum x.
    final var rect = new Rectangle2D(
          settings.getDouble("stage.x").orElseGet(borderBounds::getMinX),
          settings.getDouble("stage.y").orElseGet(borderBounds::getMinY),
          settings.getDouble("stage.width").orElseGet(borderBounds::getWidth),
          settings.getDouble("stage.height").orElseGet(borderBounds::getHeight));

    // Saved bounds are only used when some screen fully contains them
    if (Screen.getScreens().stream().anyMatch(screen -> screen.getBounds().contains(rect))) {
      return rect;
    }
    // For example, bounds saved at x=2500 with only one 1920-wide screen attached fit on no
    // screen, so the whole default screen bounds are used.
    return borderBounds;
  }
}

/*
 * Persists a JavaFX stage's position, size and maximised flag in config under the ui.stage keys,
 * and hands a state object built from config and mode to registered listeners. restore first gives
 * the stage helper the two config writers, then passes the state to each listener synchronously.
 * refresh builds the same state and delivers it later on the FX thread. getBounds reads the stored
 * bounds with defaults and falls back to the default rectangle unless one screen fully contains
 * them.
 */
package seo.spider.ui;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Rectangle2D;
import javafx.stage.Screen;
import javafx.stage.Stage;

import seo.spider.config.id117210739;
import seo.spider.ui.l.id185793919;
import seo.spider.ui.l.id1986286646;
import uk.co.mivotor.utils.V.id247932021;

public final class StageBoundsManager {

  private static final String KEY_X = "ui.stage.x";
  private static final String KEY_Y = "ui.stage.y";
  private static final String KEY_WIDTH = "ui.stage.width";
  private static final String KEY_HEIGHT = "ui.stage.height";
  private static final String KEY_MAXIMISED = "ui.stage.maximised";

  private final id247932021 stageHelper;

  private final id117210739 config;

  private final List<id185793919> listeners = new ArrayList<>();

  public StageBoundsManager(final Stage stage, final id117210739 config) {
    this.stageHelper = new id247932021(stage);
    this.config = config;
  }

  public final void restore(final SpiderMode mode) {
    final id1986286646 state;
    // The config writers are registered before any listener sees the state.
    stageHelper.id1986286646(this::saveBounds, this::saveMaximised);
    state = createState(mode);
    listeners.forEach(l -> l.id1986286646(state));
  }

  public final void refresh(final SpiderMode mode) {
    final id1986286646 state = createState(mode);
    // Each listener gets its own runLater task, so calls happen after refresh returns and in the
    // order the listeners were registered.
    listeners.forEach(l -> Platform.runLater(() -> l.id142006137(state)));
  }

  public final void save() {
    // Passes the screen-checked bounds from getBounds and the stored maximised flag, which is
    // false when none is stored.
    stageHelper.id1986286646(getBounds(), config.id1986286646(KEY_MAXIMISED, false));
  }

  public final void addListener(id185793919 listener) {
    // Only listeners added before a restore or refresh call receive that call's state.
    listeners.add(listener);
  }

  public final Rectangle2D getBounds() {
    // Supplies both the per-key defaults and the fallback rectangle.
    final Rectangle2D defaultRectangle = uk.co.mivotor.utils.V.g.b.id247932021.id1986286646();
    final Rectangle2D newBounds =
        new Rectangle2D(
            config.id1986286646(KEY_X, defaultRectangle.getMinX()),
            config.id1986286646(KEY_Y, defaultRectangle.getMinY()),
            config.id1986286646(KEY_WIDTH, defaultRectangle.getWidth()),
            config.id1986286646(KEY_HEIGHT, defaultRectangle.getHeight()));
    final List<Screen> screens = Screen.getScreens();
    // contains requires the whole rectangle to lie inside a single screen. For example, a window
    // 1200 wide at x=1000 on a 1920-wide screen reaches 2200, so unless another screen covers it
    // completely, getBounds returns the default; bounds that span two monitors also fall back.
    final boolean boundsContainedOnScreen =
        screens.stream().anyMatch(screen -> screen.getBounds().contains(newBounds));
    return boundsContainedOnScreen ? newBounds : defaultRectangle;
  }

  private void saveBounds(final Rectangle2D bounds) {
    config.id142006137(KEY_X, bounds.getMinX());
    config.id142006137(KEY_Y, bounds.getMinY());
    config.id142006137(KEY_WIDTH, bounds.getWidth());
    config.id142006137(KEY_HEIGHT, bounds.getHeight());
  }

  private void saveMaximised(final boolean maximised) {
    config.id142006137(KEY_MAXIMISED, maximised);
  }

  private id1986286646 createState(final SpiderMode mode) {
    return new id1986286646(config, mode);
  }
}

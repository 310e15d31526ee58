/*
 * Keeps a static map from title to open visualisation window and builds each window's stage, with
 * a menu bar of File, Edit and factory-supplied menus above the view's content, sized 1024x768 and
 * offset from its owner. open builds, shows and registers a window, and find looks one up and
 * brings it to the front. A window leaves the map when the user closes it, through its close menu
 * item, or through closeAll. Each removal also notifies the view through two calls. Edit menu
 * items act on the view and are enabled only while view.id.id499292051() holds a non-null value.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import javafx.application.Platform;
import javafx.geometry.Dimension2D;
import javafx.scene.Scene;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * An open visualisation window
 *
 * @param <C> the model type of the view
 */
public final class VisualisationWindow<C> {

  /**
   * One entry per title; a put on a title already present replaces the entry, which is why the
   * callers shown check find first.
   */
  private static final Map<String, VisualisationWindow<?>> windows = new HashMap<>();

  private static final Dimension2D DEFAULT_SIZE = new Dimension2D(1024, 768);

  private final Stage stage;
  private final id376108964<C> view;
  private final MenuBar menuBar = new MenuBar();

  /**
   * Instantiate and show a new stage
   *
   * @param view the view
   * @param owner the window the new stage is positioned and styled from
   * @param title the title
   * @param menuFactory the menu to show
   */
  private VisualisationWindow(
      id376108964<C> view,
      Window owner,
      String title,
      Function<Window, uk.co.mivotor.utils.V.h.id1986286646> menuFactory) {
    // save
    this.view = view;

    // create the new stage
    final Stage s = new Stage();

    // the menu bar
    final VBox wrapper = new VBox();
    // The factory is given the new stage before that stage is shown.
    final uk.co.mivotor.utils.V.h.id1986286646 mbRoot = menuFactory.apply(s);
    // On platforms with a native menu bar, such as macOS, the menus appear there instead of in the
    // window.
    menuBar.setUseSystemMenuBar(true);
    // createEditMenu reads the view field, so this.view must already be assigned at this point.
    menuBar.getMenus().addAll(createFileMenu(view, title), createEditMenu(view));

    // add the menu from the factory
    menuBar.getMenus().add(mbRoot.id1986286646());
    uk.co.mivotor.utils.V.h.id.id1986286646(menuBar);

    // add menu bar and content
    wrapper.getChildren().addAll(menuBar, view.id406866189_2);
    view.id1986286646_2.setTop(wrapper);

    // create the scene
    final Scene scene = new Scene(
        view.id1986286646_2, DEFAULT_SIZE.getWidth(), DEFAULT_SIZE.getHeight());
    // The owner must already have a scene; copying its stylesheets gives the new window the same
    // styling.
    scene.getStylesheets().addAll(owner.getScene().getStylesheets());

    // set up the stage
    s.getIcons().addAll(uk.co.mivotor.utils.V.id1986286646.id1986286646());
    s.setTitle(title);
    s.setScene(scene);
    // Offset 10 pixels right and down from the owner so the new window does not sit exactly over
    // it.
    s.setX(owner.getX() + 10.);
    s.setY(owner.getY() + 10.);
    s.setMinWidth(400.);
    s.show();
    // JavaFX raises close requests only for external closes such as the window's close button, not
    // for stage.close(), so closeWindow unregisters on its own.
    s.setOnCloseRequest(we -> unregister(title));

    stage = s;
  }

  public static void closeAll() {
    // go through and close all windows
    final Map<String, VisualisationWindow<?>> toBeClosed = new HashMap<>(windows);
    toBeClosed.entrySet().forEach(entry -> entry.getValue().closeWindow(entry.getKey()));
    windows.clear();
  }

  static VisualisationWindow<?> find(String title) {
    VisualisationWindow<?> window = null;
    // A hit also raises the window to the front, so a caller that returns early on a non-null
    // result still surfaces the window.
    if (windows.containsKey(title)) {
      window = windows.get(title);
      window.stage.toFront();
    }

    return window;
  }

  static VisualisationWindow<?> open(
      id<?> view,
      Window owner,
      String title,
      Function<Window, uk.co.mivotor.utils.V.h.id1986286646> menuFactory) {
    // The constructor has already shown the stage; registration comes after, so find only sees
    // fully built windows.
    final VisualisationWindow<?> window = new VisualisationWindow<>(
        view.id1986286646_2, owner, title, menuFactory);
    windows.put(title, window);
    return window;
  }

  final void update(String data) {
    view.id142006137_2.id142006137(data);
  }

  private void closeWindow(String title) {
    unregister(title);
    stage.close();
  }

  private void unregister(String windowTitle) {
    windows.remove(windowTitle);
    // Both view calls run on every removal path, whether the user closed the window or closeWindow
    // did.
    view.id185793919_2.id142006137();
    view.id142006137_2.id142006137();
  }

  private Menu createFileMenu(id376108964<?> view, String title) {
    final MenuItem save = new MenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.file.save"));
    // Save and refresh are queued with Platform.runLater, so they run after the menu event has
    // finished.
    save.setOnAction(event -> Platform.runLater(view.id142006137_2::id1434253325));
    save.setAccelerator(new KeyCodeCombination(KeyCode.S, KeyCombination.SHORTCUT_DOWN));
    // These bindings keep the items in step with the view: save follows view.id.id247932021(), and
    // refresh is enabled only while view.id185793919_2.id1986286646() is true.
    save.disableProperty().bind(view.id.id247932021());

    final MenuItem refresh = new MenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.file.refresh"));
    refresh.setOnAction(event -> Platform.runLater(view.id142006137_2::id));
    refresh.setAccelerator(new KeyCodeCombination(KeyCode.R, KeyCombination.SHORTCUT_DOWN));
    refresh.disableProperty().bind(view.id185793919_2.id1986286646().not());

    final MenuItem close = new MenuItem(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.visualisations.closewindow"));
    close.setId(uk.co.mivotor.utils.V.id.id1986286646(close.getText()));
    close.setOnAction(event -> closeWindow(title));
    close.setAccelerator(uk.co.mivotor.utils.V.id234677204.id406866189());

    final Menu m = new Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.file.title"));
    m.getItems().addAll(save, refresh, new SeparatorMenuItem(), close);
    return m;
  }

  private Menu createEditMenu(id376108964<?> view) {
    final uk.co.mivotor.utils.q.id142006137 find = view::id1491090013;
    final MenuItem findItem = createMenuItem(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.edit.find"),
        find,
        new KeyCodeCombination(KeyCode.F, KeyCombination.SHORTCUT_DOWN));

    // Find next and find previous share the G shortcut, with Shift selecting previous.
    final uk.co.mivotor.utils.q.id142006137 findNext = () -> view.id.id().id142006137().id185793919();
    final MenuItem findNextItem = createMenuItem(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.edit.find_next"),
        findNext,
        new KeyCodeCombination(KeyCode.G, KeyCombination.SHORTCUT_DOWN));

    final uk.co.mivotor.utils.q.id142006137 findPrev = () -> view.id.id().id142006137().id406866189();
    final MenuItem findPrevItem = createMenuItem(
        uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.edit.find_prev"),
        findPrev,
        new KeyCodeCombination(KeyCode.G, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN));

    final Menu rootMenu = new Menu(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.edit.title"));
    rootMenu.getItems().addAll(findItem, findNextItem, findPrevItem);

    return rootMenu;
  }

  private MenuItem createMenuItem(
      String title, uk.co.mivotor.utils.q.id142006137 action, KeyCodeCombination accelerator) {
    // Uses the view field rather than a parameter; the constructor has assigned it before the
    // menus are built.
    final MenuItem title1 = new MenuItem(title);
    title1.setOnAction(e -> action.call());
    title1.setAccelerator(accelerator);
    title1.setDisable(view.id.id499292051().get() != null);
    // While bound, the item is disabled whenever view.id.id499292051() holds null.
    title1.disableProperty().bind(view.id.id499292051().isNull());
    return title1;
  }
}

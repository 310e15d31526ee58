/*
 * Shows each visualisation in its own stage and keeps open windows in a static map keyed by title,
 * so findWindow can bring an existing one to the front. open builds a window around the
 * visualisation's presenter and registers it under the title. The constructor places the menu bar
 * and the host's web view above the host's root, and copies the parent's styles and position.
 * Closing from the menu, from the window's close request or through closeAll all go through
 * unregister, which drops the title, cancels the host's task and tells the host's actions the
 * window closed. The menus send save, refresh, close and search commands to the host.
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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.fx.CssIds;
import uk.co.mivotor.utils.fx.Icons;
import uk.co.mivotor.utils.fx.Shortcuts;
import uk.co.mivotor.utils.fx.licence.MenuBars;
import uk.co.mivotor.utils.V.licence.MenuProvider;
import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Display a visualisation in a new window.
 */
public final class VisualisationWindow<C> {

    /**
     * Entries are added by open and removed by unregister or closeAll; lookups and removals all
     * use the window title as the key.
     */
    private static final Map<String, VisualisationWindow<?>> openWindows = new HashMap<>();
    /**
     * Initial scene size in pixels; the stage's minimum width is set separately to 400.
     */
    private static final Dimension2D defaultSize = new Dimension2D(1024, 768);

    /**
     * Stage in which this visualisation is displayed.
     */
    private final Stage stage;

    /**
     * View for this visualisation.
     */
    private final WindowHost<C> host;

    /**
     * Menu bar for this window.
     */
    private final MenuBar menuBar = new MenuBar();

    /**
     * Display the window for this visualisation.
     *
     * @param host         view for this visualisation
     * @param parentWindow the window owning the visualisation
     * @param title        title of the window to display
     */
    private VisualisationWindow(WindowHost<C> host, Window parentWindow, String title,
                                Function<Window, MenuProvider> menuFactory) {
        this.host = host;
        // A local stage is built first so the menu factory can receive it before the final field
        // is assigned at the end.
        final Stage stage = new Stage();
        final VBox topBar = new VBox();

        // The factory is given the new stage, not the parent window.
        final MenuProvider licensedMenu = menuFactory.apply(stage);
        configureMenuBar(licensedMenu, title);

        topBar.getChildren().addAll(menuBar, host.webView);
        host.root.setTop(topBar);

        final Scene scene = new Scene(host.root, defaultSize.getWidth(), defaultSize.getHeight());
        // Copies the parent scene's stylesheets so the new window uses the same styles.
        scene.getStylesheets().addAll(parentWindow.getScene().getStylesheets());

        stage.getIcons().addAll(Icons.getIcons());
        stage.setTitle(title);
        stage.setScene(scene);
        // Offsets the new stage 10 pixels right and down from the parent; a parent at (100, 50)
        // puts it at (110, 60).
        stage.setX(parentWindow.getX() + 10);
        stage.setY(parentWindow.getY() + 10);
        stage.setMinWidth(400);
        stage.show();
        // Closing through the window decoration also unregisters, so the title leaves the map and
        // the host's task is cancelled.
        stage.setOnCloseRequest(e -> unregister(title));

        this.stage = stage;
    }

    /**
     * Close all visualisation windows.
     */
    public static void closeAll() {
        // Iterates over a copy because closeWindow calls unregister, which removes entries from
        // openWindows; iterating the live map while it changes would throw a
        // ConcurrentModificationException.
        final Map<String, VisualisationWindow<?>> windowsToClose = new HashMap<>(openWindows);
        windowsToClose.entrySet().forEach(e -> e.getValue().closeWindow(e.getKey()));
        openWindows.clear();
    }

    /**
     * Returns null when no window has this title; otherwise brings its stage to the front before
     * returning it.
     */
    static VisualisationWindow<?> findWindow(String title) {
        VisualisationWindow<?> window = null;
        if (openWindows.containsKey(title)) {
            window = openWindows.get(title);
            window.stage.toFront();
        }
        return window;
    }

    static VisualisationWindow<?> open(AbstractVisualisation<?> visualisation, Window parentWindow, String title,
                                       Function<Window, MenuProvider> menuFactory) {
        // The visualisation's presenter serves as the window's host.
        final VisualisationWindow<?> window = new VisualisationWindow<>(visualisation.presenter, parentWindow, title, menuFactory);
        openWindows.put(title, window);
        return window;
    }

    /**
     * Pass the given title on to the host's actions.
     *
     * @param title see {@link #VisualisationWindow(WindowHost, javafx.stage.Window, String, Function)}
     */
    final void notifyChange(String title) {
        host.actions.navigate(title);
    }

    private void closeWindow(String title) {
        // Unregisters first, because closing a stage from code does not fire its close-request
        // handler in JavaFX.
        unregister(title);
        stage.close();
    }

    private void unregister(String title) {
        openWindows.remove(title);
        // Cancelling the task also affects the refresh item, whose enabled state follows whether
        // this task is running.
        host.task.cancel();
        host.actions.closeWindow();
    }

    private void configureMenuBar(MenuProvider licensedMenu, String title) {
        // Where the platform has a system menu bar, the menus appear there instead of inside the
        // window.
        menuBar.setUseSystemMenuBar(true);

        final MenuItem save = new MenuItem(Messages.get("menu.file.save"));
        // Save and refresh are queued on the JavaFX application thread to run after the menu event
        // has been handled.
        save.setOnAction(event -> Platform.runLater(host.actions::save));
        save.setAccelerator(new KeyCodeCombination(KeyCode.S, KeyCombination.SHORTCUT_DOWN));
        // Save stays disabled whenever the template property holds true.
        save.disableProperty().bind(host.visualisation.getTemplate());

        final MenuItem refresh = new MenuItem(Messages.get("menu.file.refresh"));
        refresh.setOnAction(event -> Platform.runLater(host.actions::refresh));
        refresh.setAccelerator(new KeyCodeCombination(KeyCode.R, KeyCombination.SHORTCUT_DOWN));
        // Refresh is enabled only while the host's task is running.
        refresh.disableProperty().bind(host.task.runningProperty().not());

        final MenuItem closeWindow = new MenuItem(Messages.get("menu.visualisations.closewindow"));
        closeWindow.setId(CssIds.toId(Messages.get("menu.visualisations.closewindow")));
        closeWindow.setOnAction(event -> closeWindow(title));
        closeWindow.setAccelerator(Shortcuts.getCloseWindow());

        final Menu file = new Menu(Messages.get("menu.file.title"));
        file.getItems().addAll(save, refresh, new SeparatorMenuItem(), closeWindow);

        final VoidCallback find = host::onFind;
        final MenuItem findItem = createMenuItem(Messages.get("menu.edit.find"), find,
                new KeyCodeCombination(KeyCode.F, KeyCombination.SHORTCUT_DOWN));

        final MenuItem findNext = createMenuItem(Messages.get("menu.edit.find_next"),
                () -> host.visualisation.getSearch().getFinder().findNext(),
                new KeyCodeCombination(KeyCode.G, KeyCombination.SHORTCUT_DOWN));

        final MenuItem findPrev = createMenuItem(Messages.get("menu.edit.find_prev"),
                () -> host.visualisation.getSearch().getFinder().findPrevious(),
                new KeyCodeCombination(KeyCode.G, KeyCombination.SHORTCUT_DOWN, KeyCombination.SHIFT_DOWN));

        final Menu edit = new Menu(Messages.get("menu.edit.title"));
        edit.getItems().addAll(findItem, findNext, findPrev);

        menuBar.getMenus().addAll(file, edit);
        // The licensed menu is appended after File and Edit.
        menuBar.getMenus().add(licensedMenu.getMenu());

        MenuBars.install(menuBar);
    }

    private MenuItem createMenuItem(String title, VoidCallback action, KeyCodeCombination accelerator) {
        final MenuItem item = new MenuItem(title);
        item.setOnAction(e -> action.call());
        item.setAccelerator(accelerator);
        item.setDisable(host.visualisation.getExportFilters().get() != null);
        // Search items are enabled only while export filters are set; a null value disables them.
        item.disableProperty().bind(host.visualisation.getExportFilters().isNull());
        return item;
    }
}

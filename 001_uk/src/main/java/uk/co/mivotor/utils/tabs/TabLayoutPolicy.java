package uk.co.mivotor.utils.tabs;

import uk.co.mivotor.utils.icons.ToolbarIconSize;
import java.awt.MouseInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.SnapshotParameters;
import javafx.scene.control.TabPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.image.WritableImage;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.AppIcons;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.ui.customisabletabs.TabState;
import uk.co.mivotor.utils.icons.IconFont;

/**
 * Moves tabs between the TabPane and their own Stages, and keeps TabPrefs in step with each move.
 */
public class TabLayoutPolicy {

    private static final Logger LOG = LogManager.getLogger(TabLayoutPolicy.class);

    private final TabPane tabPane;
    private final Supplier<Boolean> canClose;
    private final Consumer<Stage> onStageCreated;
    private final Consumer<CustomisableTab> onTabsChanged;

    /**
     * Tabs whose content sits in their own Stage; detachWindow adds to this list and dock removes
     * from it.
     */
    private final List<CustomisableTab> detachedTabs = new ArrayList<>();

    /**
     * Null until apply(TabPrefs2) is called, which must happen before any tab is detached,
     * attached or restored.
     */
    private TabPrefs2 prefs;
    /**
     * Set when a shift-drag starts and read by onDragDone to pick the tab to detach.
     */
    private CustomisableTab draggedTab;

    TabLayoutPolicy(TabPane tabPane, Consumer<Stage> onStageCreated, Supplier<Boolean> canClose,
                    Consumer<CustomisableTab> onTabsChanged) {
        this.tabPane = tabPane;
        this.canClose = canClose;
        this.onStageCreated = onStageCreated;
        this.onTabsChanged = onTabsChanged;

        this.tabPane.setOnDragDetected(event -> {
            // Only a shift-drag starts a detach; a plain drag is left to the pane's reorder drag
            // policy.
            if (event.getSource() instanceof TabPane && event.isShiftDown()) {
                // Replaces any drag-over handler the scene root had, on every shift-drag.
                Parent root = tabPane.getScene().getRoot();
                // Lets the whole scene accept the move, so the drag can finish anywhere and
                // onDragDone then detaches the tab.
                root.setOnDragOver(event1 -> {
                    event1.acceptTransferModes(TransferMode.MOVE);
                    event1.consume();
                });

                // The dragged tab is always the one currently selected, not necessarily the one
                // under the pointer.
                draggedTab = CustomisableTab.fromTab(tabPane.getSelectionModel().getSelectedItem());

                SnapshotParameters params = new SnapshotParameters();
                Node content = draggedTab.getContent();
                // A picture of the tab's content serves as the drag image.
                WritableImage image = content.snapshot(params, null);

                Dragboard db = tabPane.startDragAndDrop(TransferMode.MOVE);
                ClipboardContent cc = new ClipboardContent();
                // The dragboard needs some content for the drag to start; the value itself is
                // never read.
                cc.put(DataFormat.PLAIN_TEXT, "");
                // The offsets place the pointer at 200, -200 in the image's own coordinates.
                double xOffset = 200, yOffset = -200;
                db.setDragView(image, xOffset, yOffset);

                db.setContent(cc);
            }
            // Consumed in both branches, so a plain drag also stops here.
            event.consume();
        });

        // Puts the new window at the pointer, sized to the content's current bounds, and clears
        // the maximised and pinned flags.
        this.tabPane.setOnDragDone(event -> {
            Bounds boundsInLocal = draggedTab.getContent().getBoundsInLocal();
            // MouseInfo gives AWT screen coordinates; they and the bounds are truncated to int.
            draggedTab.setPrefs(new TabPrefs(draggedTab.getDevName(),
                    (int) MouseInfo.getPointerInfo().getLocation().getX(),
                    (int) MouseInfo.getPointerInfo().getLocation().getY(),
                    (int) boundsInLocal.getWidth(),
                    (int) boundsInLocal.getHeight(),
                    false, false));
            // Records the index before detaching, so putting the tab back can return it to the
            // same place.
            draggedTab.setTabIdx(tabPane.getTabs().indexOf(draggedTab.getTab()));
            detachWindow(draggedTab, false);
            prefs.detachTab(draggedTab);
            tabPane.setCursor(Cursor.DEFAULT);
            event.consume();
        });
    }

    final void apply(TabPrefs2 tabPrefs) {
        prefs = tabPrefs;
    }

    /**
     * Docks every detached tab, then detaches again only the tabs TabPrefs2 lists as detached,
     * matched by dev name; saved names with no matching tab are skipped.
     */
    final void applyTabs(List<CustomisableTab> tabs) {

        // Docks on a copy of the list, since dock removes items from detachedTabs while it runs.
        new ArrayList<>(detachedTabs).forEach(this::dock);

        List<TabPrefs> detached = new ArrayList<>(prefs.getDetachedTabs());
        for (TabPrefs tabPrefsData : detached) {
            tabs.stream().filter(customisableTab -> customisableTab.getDevName().equals(tabPrefsData.getDevName()))
                    .findFirst().ifPresent(customisableTab -> {
                // The tab is added to the pane first; once the window is shown, the onShown
                // handler removes it again.
                tabPane.getTabs().add(customisableTab.getTab());

                Rectangle2D bounds = new Rectangle2D(tabPrefsData.getX(), tabPrefsData.getY(),
                        tabPrefsData.getWidth(), tabPrefsData.getHeight());

                // A saved window must lie wholly inside one screen, otherwise the tab is reset and
                // stays attached.
                boolean fitsScreen = Screen.getScreens().stream().anyMatch(screen -> screen.getBounds().contains(bounds));
                if (fitsScreen) {
                    detachWindow(customisableTab, tabPrefsData.isMaximised());
                } else {
                    LOG.warn(() -> "Reattaching tab " + customisableTab.getDevName() + " as it doesn't fully fit on screen");
                    customisableTab.setPrefs(new TabPrefs(customisableTab.getDevName()));
                    prefs.attachTab(customisableTab);
                }
            });
        }
    }

    /**
     * Detaches a tab into its own window and records it as detached in prefs.
     */
    void apply(CustomisableTab tab) {
        LOG.info(() -> "tab detached: " + tab.getDevName());
        TabPrefs prefsData = tab.getPrefs();
        // Only a tab with no saved bounds takes its current on-screen bounds.
        if (prefsData.isUnsized()) {
            // Layout bounds mapped to the screen give the window the position and size the content
            // had in the pane.
            Bounds boundsInScreen = tab.getContent()
                    .localToScreen(tab.getContent().getLayoutBounds());
            tab.setPrefs(new TabPrefs(tab.getDevName(),
                    (int) boundsInScreen.getMinX(),
                    (int) boundsInScreen.getMinY(),
                    (int) boundsInScreen.getWidth(),
                    (int) boundsInScreen.getHeight(),
                    false, false));
        }
        tab.setTabIdx(tabPane.getTabs().indexOf(tab.getTab()));
        detachWindow(tab, false);
        prefs.detachTab(tab);
    }

    void attach(CustomisableTab tab) {
        LOG.info(() -> "tab attached: " + tab.getDevName() + " idx:" + tab.getTabIdx());
        // Reindexing happens before the tab is put back into the pane.
        TabManager.reindex(tabPane);
        prefs.attachTab(tab);
        // Docking closes the window and gives the content back to the tab before it is inserted.
        dock(tab);
        // Clamps the saved index to the current tab count, e.g. an index of 7 with 3 tabs inserts
        // at 3.
        int index = Math.min(tab.getTabIdx(), tabPane.getTabs().size());
        tabPane.getTabs().add(index, tab.getTab());
        tabPane.getSelectionModel().select(tab.getTab());
    }

    final List<CustomisableTab> getTabs() {
        // A read-only view that reflects later detaches and docks.
        return Collections.unmodifiableList(detachedTabs);
    }

    final void reset() {
        // Copied because attach, through dock, removes each tab from detachedTabs.
        new ArrayList<>(detachedTabs).forEach(this::attach);
    }

    private void detachWindow(CustomisableTab tab, boolean maximised) {
        // The cast requires the tab content to be a Region.
        Region content = (Region) tab.getContent();
        // A cast of null succeeds, so empty content reaches this check.
        if (content == null) {
            throw new IllegalArgumentException("Can not detach Tab '" + tab.getLabel() + "': content is empty (null).");
        }
        // Clears the content from the Tab before putting it in the BorderPane, because a Node can
        // have only one parent.
        tab.setContent(null);
        BorderPane borderPane = new BorderPane(content);
        borderPane.setTop(createToolbar(tab));

        // The scene starts at the content's current size; the stage size is then taken from the
        // tab's prefs.
        Scene scene = new Scene(borderPane, content.getWidth(), content.getHeight());

        Stage stage = new Stage();
        stage.setScene(scene);
        stage.setTitle(tab.getLabel());
        stage.setAlwaysOnTop(tab.isPinned());
        stage.getIcons().addAll(AppIcons.getImages());
        stage.setX(tab.getPrefs().getX());
        stage.setY(tab.getPrefs().getY());
        stage.setWidth(tab.getPrefs().getWidth());
        stage.setHeight(tab.getPrefs().getHeight());
        stage.setMaximized(maximised);

        // Removes the tab from the pane only after the window is showing.
        stage.setOnShown(windowEvent -> {
            tabPane.getTabs().remove(tab.getTab());
            tab.bindWindow(stage, prefs);
            Platform.runLater(stage::requestFocus);
            onTabsChanged.accept(tab);
        });

        stage.setOnCloseRequest(windowEvent -> {
            // If closing is refused, the tab is attached back to the pane.
            if (!canClose.get()) {
                // attach docks the tab, which closes this stage.
                attach(tab);
            }
        });

        tab.setStage(stage);
        // setState fires the selected listeners with true.
        tab.setState(TabState.DETACHED);
        detachedTabs.add(tab);

        // Runs before show, so the callback sees the stage before onShown fires.
        onStageCreated.accept(stage);
        stage.show();
    }

    private void dock(CustomisableTab tab) {
        // Relies on the Scene root being the BorderPane built in detachWindow.
        BorderPane borderPane = (BorderPane) tab.getStage().getScene().getRoot();
        Node content = borderPane.getCenter();

        // The stage is closed before it is cleared, since it is reached through the tab.
        tab.getStage().close();
        tab.setStage(null);

        tab.setState(TabState.VISIBLE);

        tab.setContent(content);

        detachedTabs.remove(tab);

        onTabsChanged.accept(tab);
    }

    private Node createToolbar(CustomisableTab tab) {
        return new ToolBar(
                createPutBackButton(tab),
                createPinButton(tab)
        );
    }

    private Node createPutBackButton(CustomisableTab tab) {
        return new ButtonBuilder()
                .text(UiStrings.translate("customisable_tabs.button.put_back"))
                .eventHandler((Callback) () -> attach(tab))
                .graphic(Icon.ANGLE_DOUBLE_UP)
                .tooltip(UiStrings.translate("customisable_tabs.button.put_back.tooltip"))
                .build();
    }

    private Node createPinButton(CustomisableTab tab) {
        ToggleButton pinButton = new ToggleButton(UiStrings.translate("customisable_tabs.button.pin"));
        pinButton.setGraphic(IconFonts.iconOfSizeAndFont(Icon.THUMBTACK, ToolbarIconSize.EXTRA_SMALL, IconFont.SOLID));
        pinButton.setTooltip(ComponentFactory.createTooltip(UiStrings.translate("customisable_tabs.button.pin.tooltip")));
        pinButton.setSelected(tab.isPinned());
        pinButton.setOnAction(event -> {
            tab.setPinned(pinButton.isSelected());
            // getStage is set while the tab is detached, and this button only exists in the
            // detached window's toolbar.
            tab.getStage().setAlwaysOnTop(pinButton.isSelected());
            // Saves the new pinned state through detachTab.
            prefs.detachTab(tab);
        });
        return pinButton;
    }
}

/*
 * Moves tabs of a TabPane out into their own Stage windows and back again. Shift-drag, detachTab
 * and restore all end in openDetachedStage. That method wraps the tab content in a BorderPane with
 * a toolbar, records the tab in detachedTabs and shows the window, and the tab leaves the pane
 * only once the window is shown. Putting a tab back goes through attachTab and closeDetachedStage,
 * which return the content and reinsert the tab at its saved order. prefs stays null until restore
 * runs, and drag-done, detachTab, attachTab and the pin button all use it.
 */
package uk.co.mivotor.utils.tabs;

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
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.Icons;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.glyph.FontFace;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.GlyphSize;
import uk.co.mivotor.utils.glyph.Icon;

public class TabDetacher {

    private static final Logger logger = LogManager.getLogger(TabDetacher.class);

    private final TabPane tabPane;

    /**
     * Read on each window close request; when it returns false, closing the window puts the tab
     * back into the pane.
     */
    private final Supplier<Boolean> reattachOnClose;

    /**
     * Receives each new detached Stage before it is shown.
     */
    private final Consumer<Stage> onStageCreated;

    /**
     * Called after a tab's window is shown and again after the tab's content comes back from a
     * window.
     */
    private final Consumer<CustomisableTab> onTabReturned;

    /**
     * Tabs that currently have a window: added in openDetachedStage, removed in
     * closeDetachedStage.
     */
    private final List<CustomisableTab> detachedTabs = new ArrayList<>();

    /**
     * Set when a drag starts and read when the drag finishes.
     */
    private CustomisableTab draggedTab;

    private TabPrefsStore prefs;

    TabDetacher(
            TabPane tabPane,
            Consumer<Stage> onStageCreated,
            Supplier<Boolean> reattachOnClose,
            Consumer<CustomisableTab> onTabReturned) {
        this.tabPane = tabPane;
        this.reattachOnClose = reattachOnClose;
        this.onStageCreated = onStageCreated;
        this.onTabReturned = onTabReturned;

        // Only a shift-drag that starts on the pane itself begins a detach. The scene root then
        // accepts MOVE drag-over, so the drag is not rejected while the pointer crosses the
        // window.
        this.tabPane.setOnDragDetected(event -> {
            if (event.getSource() instanceof TabPane && event.isShiftDown()) {
                Parent root = tabPane.getScene().getRoot();
                root.setOnDragOver(dragEvent -> {
                    dragEvent.acceptTransferModes(TransferMode.MOVE);
                    dragEvent.consume();
                });

                draggedTab = CustomisableTab.fromTab(tabPane.getSelectionModel().getSelectedItem());
                SnapshotParameters sp = new SnapshotParameters();
                // A snapshot of the tab content is used as the drag image, drawn at offset (200,
                // -200) from the pointer.
                WritableImage image = draggedTab.getContent().snapshot(sp, null);

                Dragboard db = tabPane.startDragAndDrop(TransferMode.MOVE);
                ClipboardContent content = new ClipboardContent();
                // The gesture needs some content on the dragboard, so an empty text entry is
                // placed there.
                content.put(DataFormat.PLAIN_TEXT, "");
                db.setDragView(image, 200, -200);
                db.setContent(content);
            }

            event.consume();
        });

        // Opens the window where the pointer was released, sized to the content's local bounds.
        this.tabPane.setOnDragDone((DragEvent event) -> {
            Bounds bounds = draggedTab.getContent().getBoundsInLocal();
            draggedTab.setState(new TabPref(draggedTab.getName(),
                    (int) MouseInfo.getPointerInfo().getLocation().getX(),
                    (int) MouseInfo.getPointerInfo().getLocation().getY(),
                    (int) bounds.getWidth(), (int) bounds.getHeight(),
                    false, false));

            // The position is stored before the window removes the tab from the pane, so attachTab
            // can later put it back in the same place.
            draggedTab.setOrder(tabPane.getTabs().indexOf(draggedTab.getTab()));
            openDetachedStage(draggedTab, false);
            prefs.detachTab(draggedTab);
            tabPane.setCursor(Cursor.DEFAULT);
            event.consume();
        });
    }

    /**
     * Closes any open windows and then reopens a window for each tab that prefs list as detached,
     * matching them by name. A saved rectangle must lie wholly inside a single screen; a window
     * saved across two monitors, or in an area no screen now covers, is reattached and its pref is
     * dropped.
     */
    final void restore(List<CustomisableTab> tabs, TabPrefsStore prefs) {
        this.prefs = prefs;
        // Iterates over a copy because closeDetachedStage removes entries from detachedTabs.
        new ArrayList<>(detachedTabs).forEach(this::closeDetachedStage);

        // Iterates over a copy because removeDetachedTab can change the stored list during the
        // loop.
        for (TabPref tabPref : new ArrayList<>(this.prefs.getDetachedTabs())) {
            tabs.stream().filter(tab -> tab.getName().equals(tabPref.getDevName()))
                    .findFirst().ifPresent(tab -> {
                        // The tab is added to the pane first; the window's onShown handler removes
                        // it again.
                        tabPane.getTabs().add(tab.getTab());

                        Rectangle2D bounds = new Rectangle2D(tabPref.getX(), tabPref.getY(),
                                tabPref.getWidth(), tabPref.getHeight());
                        if (Screen.getScreens().stream().anyMatch(s -> s.getBounds().contains(bounds))) {
                            openDetachedStage(tab, tabPref.isMaximised());
                        } else {
                            logger.warn(() -> "Reattaching tab " + tab.getName()
                                    + " as it doesn't fully fit on screen");
                            tab.setState(new TabPref(tab.getName()));
                            this.prefs.removeDetachedTab(tab);
                        }
                    });
        }
    }

    void detachTab(CustomisableTab tab) {
        logger.info(() -> "tab detached: " + tab.getName());
        // When the stored state is hidden, the window geometry comes from the content's current
        // screen bounds. Otherwise the stored geometry is kept.
        if (tab.getState().isHidden()) {
            Bounds bounds = tab.getContent().localToScreen(tab.getContent().getLayoutBounds());
            tab.setState(new TabPref(tab.getName(),
                    (int) bounds.getMinX(), (int) bounds.getMinY(),
                    (int) bounds.getWidth(), (int) bounds.getHeight(),
                    false, false));
        }
        tab.setOrder(tabPane.getTabs().indexOf(tab.getTab()));
        openDetachedStage(tab, false);
        prefs.detachTab(tab);
    }

    void attachTab(CustomisableTab tab) {
        logger.info(() -> "tab attached: " + tab.getName() + " idx:" + tab.getOrder());
        // Renumbers the tabs still in the pane so their orders match their current positions
        // before this tab is reinserted.
        TabManager.updateIndices(tabPane);
        prefs.removeDetachedTab(tab);
        closeDetachedStage(tab);

        // Clamped so that a stale order cannot overflow the list: with order 5 and 3 tabs in the
        // pane, the tab goes in at index 3, the end.
        int idx = Math.min(tab.getOrder(), tabPane.getTabs().size());
        tabPane.getTabs().add(idx, tab.getTab());
        tabPane.getSelectionModel().select(tab.getTab());
    }

    final List<CustomisableTab> getDetachedTabs() {
        return Collections.unmodifiableList(detachedTabs);
    }

    final void reattachAll() {
        // Iterates over a copy because attachTab removes each tab from detachedTabs.
        new ArrayList<>(detachedTabs).forEach(this::attachTab);
    }

    private void openDetachedStage(CustomisableTab tab, boolean maximized) {
        // The content must be a Region. A null content throws before any state changes.
        Region content = (Region) tab.getContent();
        if (content == null) {
            throw new IllegalArgumentException("Can not detach Tab '" + tab.getLabel()
                    + "': content is empty (null).");
        }
        // Clears the tab's content, because a node can have only one parent and it is about to go
        // into the BorderPane.
        tab.setContent(null);

        BorderPane pane = new BorderPane(content);
        pane.setTop(createToolBar(tab));

        // The scene starts at the content's current size, but the stage size is then set from the
        // stored state.
        Scene scene = new Scene(pane, content.getWidth(), content.getHeight());
        Stage detachedStage = new Stage();
        detachedStage.setScene(scene);
        detachedStage.setTitle(tab.getLabel());
        detachedStage.setAlwaysOnTop(tab.isLocked());
        detachedStage.getIcons().addAll(Icons.getIcons());
        detachedStage.setX(tab.getState().getX());
        detachedStage.setY(tab.getState().getY());
        detachedStage.setWidth(tab.getState().getWidth());
        detachedStage.setHeight(tab.getState().getHeight());
        detachedStage.setMaximized(maximized);

        // The tab leaves the pane only after the window is up, so the content is never without a
        // place on screen.
        detachedStage.setOnShown(event -> {
            tabPane.getTabs().remove(tab.getTab());
            tab.attachDetacher(detachedStage, prefs);
            Platform.runLater(detachedStage::requestFocus);
            onTabReturned.accept(tab);
        });
        detachedStage.setOnCloseRequest(e -> {
            if (!reattachOnClose.get()) {
                attachTab(tab);
            }
        });

        // The tab must be marked DETACHED and listed before show(), because show() fires the
        // onShown handler above.
        tab.setStage(detachedStage);
        tab.setVisibility(TabVisibility.DETACHED);
        detachedTabs.add(tab);
        onStageCreated.accept(detachedStage);
        detachedStage.show();
    }

    private void closeDetachedStage(CustomisableTab tab) {
        // The root is the BorderPane built in openDetachedStage. Its centre is taken before the
        // window closes and is handed back to the tab afterwards.
        BorderPane root = (BorderPane) tab.getStage().getScene().getRoot();
        Node content = root.getCenter();
        tab.getStage().close();
        tab.setStage(null);
        tab.setVisibility(TabVisibility.VISIBLE);
        tab.setContent(content);

        detachedTabs.remove(tab);
        onTabReturned.accept(tab);
    }

    private Node createToolBar(CustomisableTab tab) {
        return new ToolBar(createPutBackButton(tab), createPinButton(tab));
    }

    private Node createPutBackButton(CustomisableTab tab) {
        return new ButtonBuilder()
                .withText(Messages.getMessage("customisable_tabs.button.put_back"))
                .withAction((VoidCallback) () -> attachTab(tab))
                .withIcon(Icon.ANGLE_DOUBLE_UP)
                .withTooltip(Messages.getMessage("customisable_tabs.button.put_back.tooltip"))
                .build();
    }

    private Node createPinButton(CustomisableTab tab) {
        ToggleButton btn = new ToggleButton(Messages.getMessage("customisable_tabs.button.pin"));
        btn.setGraphic(GlyphFonts.glyph(Icon.THUMBTACK, GlyphSize.EXTRA_SMALL, FontFace.SOLID));
        btn.setTooltip(Controls.createTooltip(Messages.getMessage("customisable_tabs.button.pin.tooltip"), 400.0));
        btn.setSelected(tab.isLocked());
        // Toggling pin sets the tab's lock and the window's always-on-top, then passes the tab to
        // prefs.detachTab, the same call used when detaching.
        btn.setOnAction(e -> {
            tab.setLocked(btn.isSelected());
            tab.getStage().setAlwaysOnTop(btn.isSelected());
            prefs.detachTab(tab);
        });
        return btn;
    }
}

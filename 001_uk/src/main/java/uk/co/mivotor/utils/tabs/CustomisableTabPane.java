package uk.co.mivotor.utils.tabs;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.messages.UiStrings;

/**
 * A TabPane stacked between a "no tabs" placeholder and a drop-zone overlay; the tab handling
 * itself is passed on to TabManager.
 */
public class CustomisableTabPane {

    private final Node root;
    private final TabPane tabPane = new TabPane();
    private final TabManager tabsManager;

    public CustomisableTabPane(Side side, Path prefsKeyName,
                               Consumer<Stage> onStageCreated, Supplier<Boolean> canCloseSupplier) {
        this(side, prefsKeyName, onStageCreated, canCloseSupplier, new AnalyticsTracker("Tab Menu"));
    }

    /**
     * @param analytics tracks the use of the tab menu
     */
    public CustomisableTabPane(Side side, Path prefsKeyName, Consumer<Stage> onStageCreated,
                               Supplier<Boolean> canCloseSupplier, AnalyticsTracker analytics) {
        tabPane.setSide(side);
        // Tabs are never closed with a close button; they are hidden or detached through
        // TabManager instead.
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        tabPane.setTabDragPolicy(TabPane.TabDragPolicy.REORDER);

        tabsManager = new TabManager(prefsKeyName, tabPane, onStageCreated, canCloseSupplier);

        StackPane stackPane = new StackPane();

        Node tabDropZoneOverlay = new TabMenu(tabsManager, analytics).getButton();
        VBox vBox = new VBox(10);
        vBox.getStyleClass().add("sf-text-placeholder");
        vBox.setAlignment(Pos.CENTER);
        vBox.setMinHeight(0);

        vBox.setPadding(new Insets(10));
        Label label = new Label(UiStrings.translate("tabpane.placeholder.notabs"));
        label.getStyleClass().addAll("sf-text-placeholder", "tabs-not-found", "heading");
        vBox.getChildren().add(label);
        Label left = new Label(UiStrings.translate("tabpane.placeholder.notabs.detail"));
        left.getStyleClass().addAll("sf-text-placeholder", "tabs-not-found");
        vBox.getChildren().add(left);

        stackPane.getChildren().add(vBox);
        // Stack order matters: the placeholder sits under the TabPane and shows only when the pane
        // has no tabs, and the drop-zone overlay sits on top so it receives drops.
        stackPane.getChildren().add(tabPane);
        stackPane.getChildren().add(tabDropZoneOverlay);

        // Gives the overlay a vertical margin only on the side the tab headers are on, 6 px on
        // macOS and 4 px elsewhere, with a 4 px right margin.
        int marginSize = SystemUtils.IS_OS_MAC ? 6 : 4;
        StackPane.setMargin(tabDropZoneOverlay, new Insets(side == Side.TOP ? marginSize : 0, 4,
                side == Side.BOTTOM ? marginSize : 0, 0));
        StackPane.setAlignment(tabDropZoneOverlay, side == Side.TOP ? Pos.TOP_RIGHT : Pos.BOTTOM_RIGHT);

        root = stackPane;
    }

    public void setTabs(List<CustomisableTab> tabs, String selectedTab) {
        tabsManager.loadTabs(tabs, selectedTab);
    }

    public void reset() {
        tabsManager.resetTabs();
    }

    public Node getNode() {
        return root;
    }

    public void addTabPaneListener(TabManagerListener listener) {
        tabsManager.addListener(listener);
    }

    public void removeListener(TabManagerListener listener) {
        tabsManager.removeListener(listener);
    }

    /**
     * Puts the pane's tabs back to their default layout (the tab manager's reset).
     */
    public void refreshTabs() {
        tabsManager.resetTabs();
    }

    /**
     * The tab selected when the tabs are reset and no other was remembered.
     */
    public void setDefaultTab(String devName) {
        tabsManager.setSelectedTabId(devName);
    }

    public void openTab(String devName) {
        tabsManager.showTab(devName);
    }

    /**
     * A detached tab is selected by focusing its window; an attached tab is selected only if it is
     * among the visible tabs, otherwise nothing happens.
     */
    public void selectTab(String devName) {
        Optional<CustomisableTab> optionalTab = tabsManager.findTab(devName);
        optionalTab.ifPresent(tab -> {
            if (tab.isDetached()) {
                tab.getStage().requestFocus();
            } else {
                List<CustomisableTab> visibleTabs = getVisibleTabs();
                if (visibleTabs.contains(tab)) {
                    tabPane.getSelectionModel().select(tab.getTab());
                }
            }
        });
    }

    /**
     * Returns null, not an empty Optional, when no tab has that devName.
     */
    public CustomisableTab getTab(String devName) {
        return getAllTabs().stream().filter(customisableTab -> customisableTab.getDevName().equals(devName))
                .findFirst().orElse(null);
    }

    public List<CustomisableTab> getAllTabs() {
        return tabsManager.getTabs();
    }

    public List<CustomisableTab> getVisibleTabs() {
        return tabsManager.getOpenTabs();
    }

    public List<CustomisableTab> getDetachedTabs() {
        return tabsManager.getPolicyTabs();
    }

    /**
     * Empty when nothing is selected or when the selected Tab has no CustomisableTab attached.
     */
    public Optional<CustomisableTab> getSelectedTab() {
        CustomisableTab customisableTab = null;
        Tab selectedTab = tabPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            customisableTab = CustomisableTab.fromTab(selectedTab);
        }
        return Optional.ofNullable(customisableTab);
    }

    public void setId(String id) {
        tabPane.setId(id);
    }

    public void setMinHeight(double value) {
        tabPane.setMinHeight(value);
    }

    public void setSide(Side side) {
        tabPane.setSide(side);
    }
}

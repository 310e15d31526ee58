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

import uk.co.mivotor.utils.i18n.Messages;

/**
 * A wrapper for a JavaFX {@link TabPane} that can use the data from a set of {@link CustomisableTab}'s to generate the
 * view.
 *
 */
public final class TabPaneView {

  private static final String PLACEHOLDER_STYLE_CLASS = "sf-text-placeholder";

  private final Node root;
  private final TabPane tabPane = new TabPane();
  private final TabManager manager;

  /**
   * Create a new tabs view. Adds a menu button listing all tabs and a placeholder for when no tabs are visible.
   */
  public TabPaneView(final Side side, final Path prefsPath, final Consumer<Stage> windowCreator,
      final Supplier<Boolean> restartCallback) {

    tabPane.setSide(side);
    // Closing is disabled because tabs are hidden or shown through the menu button instead.
    tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
    tabPane.setTabDragPolicy(TabPane.TabDragPolicy.REORDER);

    this.manager = new TabManager(prefsPath, tabPane, windowCreator, restartCallback);
    final TabMenuButton button = new TabMenuButton(this.manager);

    // add a placeholder for when no tabs are visible
    final StackPane stackPane = new StackPane();

    // these enclose the other nodes so they are centred relative
    final VBox vbox = new VBox(10.0);
    // The placeholder is added first so it sits beneath the tab pane and shows through only while
    // no tabs are visible.
    vbox.getStyleClass().add(PLACEHOLDER_STYLE_CLASS);
    vbox.setAlignment(Pos.CENTER);
    vbox.setMinHeight(0);
    vbox.setPadding(new Insets(10));

    // generate first line of text
    final Label line1 = new Label(Messages.get("tabpane.placeholder.notabs"));
    line1.getStyleClass().addAll(PLACEHOLDER_STYLE_CLASS, "tabs-not-found", "heading");
    vbox.getChildren().add(line1);

    // generate second line
    final Label line2 = new Label(Messages.get("tabpane.placeholder.notabs.detail"));
    line2.getStyleClass().addAll(PLACEHOLDER_STYLE_CLASS, "tabs-not-found");
    vbox.getChildren().add(line2);
    stackPane.getChildren().add(vbox);

    // Order in the StackPane sets the z-order: placeholder, then tabs, then the menu button on top
    // so it stays clickable over the headers.
    stackPane.getChildren().add(tabPane);
    stackPane.getChildren().add(button.getNode());

    // Offsets placing the menu button beside the tab headers, larger on macOS
    final int yOffset = SystemUtils.IS_OS_MAC ? 6 : 4;
    // The vertical offset goes on the side where the headers are: top margin for Side.TOP, bottom
    // margin for Side.BOTTOM, and zero otherwise.
    StackPane.setMargin(button.getNode(),
        new Insets(side == Side.TOP ? yOffset : 0, 4, side == Side.BOTTOM ? yOffset : 0, 0));
    // Any side other than TOP, including LEFT and RIGHT, places the button at the bottom right.
    final Pos alignment = side == Side.TOP ? Pos.TOP_RIGHT : Pos.BOTTOM_RIGHT;
    StackPane.setAlignment(button.getNode(), alignment);
    this.root = stackPane;
  }

  /**
   * Update the tabs view with these actual tabs and their state
   */
  public final void updateTabs(final List<CustomisableTab> tabs, final String harvestName) {
    manager.setTabs(tabs, harvestName);
  }

  /**
   * Reset the tabs view using the tab states in the tabManager.
   *
   */
  public final void refresh() {
    manager.reset();
  }

  public final Node getNode() {
    return root;
  }

  /**
   * Allow external changes to the tabs to be communicated
   */
  public final void setTabCallbacks(final TabCallbacks callback) {
    manager.addTabCallbacks(callback);
  }

  public final void removeTabCallbacks(final TabCallbacks callback) {
    manager.removeTabCallbacks(callback);
  }

  public final void showTab(final String tabName) {
    manager.showTab(tabName);
  }

  /**
   * Select the corresponding tab or focus the stage this tab is in
   */
  public final void selectTab(final String devName) {
    final Optional<CustomisableTab> maybeTab = manager.findTab(devName);
    maybeTab.ifPresent(tab -> {
      // A detached tab lives in its own stage, so focusing that stage replaces selection in this
      // pane; a tab that is neither detached nor visible is ignored.
      if (tab.isDetached()) {
        tab.getStage().requestFocus();
      } else if (manager.getVisibleTabs().contains(tab)) {
        tabPane.getSelectionModel().select(tab.getTab());
      }
    });
  }

  public final CustomisableTab findTab(final String tabName) {
    // Returns null rather than an empty Optional when no tab has this name.
    return manager.getTabs().stream()
        .filter(tab -> tab.getName().equals(tabName)).findFirst()
        .orElse(null);
  }

  public final List<CustomisableTab> getTabs() {
    return manager.getTabs();
  }

  public final List<CustomisableTab> getVisibleTabs() {
    return manager.getVisibleTabs();
  }

  public final List<CustomisableTab> getDetachedTabs() {
    return manager.getDetachedTabs();
  }

  /**
   * Gets the currently selected {@link CustomisableTab}, empty if there is no tab selected.
   * 
   * @return CustomisableTab
   */
  public final Optional<CustomisableTab> getSelectedTab() {
    Optional<CustomisableTab> result = null;
    final Tab selectedItem = tabPane.getSelectionModel().getSelectedItem();
    if (selectedItem != null) {
      // A selected Tab without a matching CustomisableTab still gives an empty Optional.
      result = Optional.ofNullable(CustomisableTab.fromTab(selectedItem));
    } else {
      // null is usually an indicator of no tab selected
      result = Optional.ofNullable(null);
    }
    return result;
  }

  public final void setPaneId(final String paneId) {
    tabPane.setId(paneId);
  }

  public final void setMinHeight(final double height) {
    tabPane.setMinHeight(height);
  }

  public final void setTabSide(final Side side) {
    tabPane.setSide(side);
  }

}

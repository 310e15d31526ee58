package uk.co.mivotor.utils.W.b;

import java.util.List;
import java.util.Objects;

import javafx.geometry.Insets;
import javafx.scene.AccessibleRole;
import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.SystemUtils;

public final class MainToolBar {
  
  private final ToolBar toolBar = new ToolBar();
  
  private final String title;
  
  private final String logoUrl;
  
  private final String linkUrl;
  
  private final uk.co.mivotor.utils.d.UpdateControl trailing;
  
  public MainToolBar(
    final String title,
    final String logoUrl,
    final String linkUrl,
    final uk.co.mivotor.utils.d.UpdateControl trailing
  ) {
    this.title = title;
    this.logoUrl = logoUrl;
    this.linkUrl = linkUrl;
    this.trailing = trailing;
    this.toolBar.setId("sf-toolbar");
    // The "windows" style class lets CSS apply Windows-specific toolbar styling.
    if (SystemUtils.IS_OS_WINDOWS) this.toolBar.getStyleClass().add("windows");
    this.toolBar.setPrefHeight(42);
  }
  
  public ToolBar getToolBar() {
    return toolBar;
  }
  
  /** Sets the items to show in the main toolbar */
  public void setItems(final List<Node> items) {
    // The toolbar is rebuilt on each call. Its order is always: logo, strut, the given items,
    // linked logo, then the trailing node.
    this.toolBar.getItems().clear();
    this.toolBar.getItems().add(logo());
    this.toolBar.getItems().add(strut());
    this.toolBar.getItems().addAll(items);
    this.toolBar.getItems().add(linkedLogo());
    this.toolBar.getItems().add(trailing.getNode());
    // Heights are set after the items are added, and the logo nodes are never resized.
    setRegionHeights(items);
  }
  
  /** Adds a strut (small space to separate items) to the toolbar */
  private static Node strut() {
    final Separator separator = new Separator();
    separator.getStyleClass().add("strut");
    separator.setPadding(new Insets(0, 5, 0, 5));
    return separator;
  }
  
  private static void setRegionHeights(final List<Node> items) {
    // Set the height to 32 for all regions, including those directly inside panes
    items.stream()
        .filter(Pane.class::isInstance)
        .map(Pane.class::cast)
        .flatMap(it -> it.getChildren().stream())
        .filter(Region.class::isInstance)
        .map(Region.class::cast)
        .forEach(it -> it.setPrefHeight(32));
    // Regions given directly are set to a preferred height of 32. Panes are regions too, so each
    // pane also becomes 32 tall, and its direct children were already set to 32 by the step above.
    // Deeper descendants are left unchanged.
    items.stream().filter(Region.class::isInstance).map(Region.class::cast).forEach(it -> it.setPrefHeight(32));
  }
  
  /**
   * Returns the logo node
   *
   * @return The logo node
   */
  private Node logo() {
    // When the check returns true, an empty StackPane keeps the toolbar layout in place without
    // the logo. Otherwise a missing "/sf-logo.png" resource throws a NullPointerException.
    return uk.co.mivotor.utils.utils.GuiTests.areRunning() ? new StackPane() : createLogo(Objects.requireNonNull(getClass().getResource("/sf-logo.png")).toExternalForm(), "https://www.vendor.example/", "Example Vendor");
  }
  
  /**
   * The logo built from the configured resource, link and title
   *
   * @return Node
   */
  private Pane linkedLogo() {
    return createLogo(logoUrl, linkUrl, title);
  }
  
  /**
   * Creates an image view for the given component configurations
   *
   * @param resource The resource url
   * @param link The link to click
   * @param label The accessible label
   */
  private static Pane createLogo(final String resource, final String link, final String label) {
    final ImageView logo = new ImageView(resource);
    logo.setAccessibleText(label);
    logo.setAccessibleRole(AccessibleRole.HYPERLINK);
    // Clicking the logo passes the link to the opener, so each logo acts as a hyperlink. Its
    // accessible role is set to match.
    logo.setOnMouseClicked(_event -> uk.co.mivotor.utils.utils.UrlOpener.openUrl(link));
    final BorderPane container = new BorderPane(logo);
    container.getStyleClass().add("logo-container");
    return container;
  }
}

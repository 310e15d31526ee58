/*
 * Builds and fills the application toolbar. The constructor fixes its id, preferred height and a
 * Windows-only style class. populate then rebuilds the items in a fixed order: a bundled logo (or
 * an empty placeholder in development), a padded separator, the caller's nodes, the application
 * logo linked to its site, and the update view's node.
 */
package uk.co.mivotor.utils.ui.controls;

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

import uk.co.mivotor.utils.appupdater2.UpdateView;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.Environment;

/** Handles the application-wide toolbar. */
public final class MainToolBar {
  private static double TOOLBAR_HEIGHT = 42;

  private final ToolBar toolBar;
  private final String accessibleText;
  private final String logoUrl;
  private final String linkUrl;
  private final UpdateView updateView;

  public MainToolBar(
      String accessibleText, String logoUrl, String linkUrl, UpdateView updateView) {
    this.accessibleText = accessibleText;
    this.logoUrl = logoUrl;
    this.linkUrl = linkUrl;
    this.updateView = updateView;
    toolBar = new ToolBar();
    toolBar.setId("sf-toolbar");
    if (SystemUtils.IS_OS_WINDOWS) {
      toolBar.getStyleClass().add("windows");
    }
    toolBar.setPrefHeight(TOOLBAR_HEIGHT);
  }

  public final ToolBar getToolBar() {
    return toolBar;
  }

  public final void populate(List<Node> externalContent) {
    // Clearing first means a repeat call rebuilds the bar instead of appending a second set of
    // items.
    toolBar.getItems().clear();
    // requireNonNull fails at once if the bundled logo resource is not on the classpath.
    toolBar
        .getItems()
        .add(
            Environment.isDevelopment()
                ? new StackPane()
                : createLogo(
                    Objects.requireNonNull(getClass().getResource("/sf-logo.png")).toExternalForm(),
                    "https://www.vendor.example/",
                    "Example Vendor"));
    {
      Separator strut = new Separator();
      strut.getStyleClass().add("strut");
      strut.setPadding(new Insets(0, 5, 0, 5));
      toolBar.getItems().add(strut);
    }
    toolBar.getItems().addAll(externalContent);
    toolBar.getItems().add(createLogo(logoUrl, linkUrl, accessibleText));
    toolBar.getItems().add(updateView.getNode());
    // Region children of Pane items are set to 32 high, then Region items themselves, so a Pane
    // item and its direct Region children all get that height.
    externalContent.stream()
        .filter(Pane.class::isInstance)
        .map(Pane.class::cast)
        .flatMap(pane -> pane.getChildren().stream())
        .filter(Region.class::isInstance)
        .map(Region.class::cast)
        .forEach(region -> region.setPrefHeight(32));
    externalContent.stream()
        .filter(Region.class::isInstance)
        .map(Region.class::cast)
        .forEach(region -> region.setPrefHeight(32));
  }

  /**
   * Clicking the image opens siteUrl in a browser, and accessibility tools see it as a hyperlink
   * with the given description.
   */
  private static Pane createLogo(String logoUrl, String siteUrl, String description) {
    final ImageView logoImage = new ImageView(logoUrl);
    logoImage.setAccessibleText(description);
    logoImage.setAccessibleRole(AccessibleRole.HYPERLINK);
    logoImage.setOnMouseClicked(e -> BrowserLauncher.openUrl(siteUrl));
    final Pane r = new BorderPane(logoImage);
    r.getStyleClass().add("logo-container");
    return r;
  }
}

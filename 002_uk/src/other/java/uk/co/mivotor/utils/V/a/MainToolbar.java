package uk.co.mivotor.utils.V.a;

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

/**
 * This class manages a JavaFX UI toolbar which allows the end-user to interact with the
 * application by clicking buttons. This implementation uses JavaFX's {@link ToolBar} class.
 */
public final class MainToolbar {
  private final ToolBar toolBar = new ToolBar();
  /**
   * This is static, so every toolbar gets the same preferred height.
   */
  private static double toolbarHeight = 42.0;
  private final String title;
  private final String imageUrl;
  private final String linkUrl;
  private final uk.co.mivotor.utils.b.id406866189 extras;

  public MainToolbar(final String title, final String imageUrl, final String linkUrl, final uk.co.mivotor.utils.b.id406866189 extras) {
    this.title = title;
    this.imageUrl = imageUrl;
    this.linkUrl = linkUrl;
    this.extras = extras;
    toolBar.setId("sf-toolbar");
    if (SystemUtils.IS_OS_WINDOWS) {
      toolBar.getStyleClass().add("windows");
    }
    toolBar.setPrefHeight(toolbarHeight);
  }

  /**
   * Gets the underlying JavaFX UI component this toolbar manages.
   */
  public final ToolBar getToolBar() {
    return toolBar;
  }

  /**
   * Replaces the contents of this toolbar with the items provided, placed between a leading logo
   * and separator and a trailing logo and extra content.
   *
   * @param children child components to place in this toolbar
   */
  public final void populate(final List<Node> children) {
    // Each call rebuilds the items from scratch: the leading slot, separator, children, trailing
    // logo, then extras.
    toolBar.getItems().clear();
    // When the check is true, an empty pane keeps the leading slot so the rest of the layout stays
    // in place.
    toolBar.getItems().add(uk.co.mivotor.utils.utils.id1193039905.id1986286646() ? new StackPane() : createLogo(Objects.requireNonNull(getClass().getResource("/sf-logo.png")).toExternalForm(), "https://www.vendor.example/", "Example Vendor"));
    var separator = new Separator();
    separator.getStyleClass().add("strut");
    separator.setPadding(new Insets(0, 5, 0, 5));
    toolBar.getItems().add(separator);
    toolBar.getItems().addAll(children);
    toolBar.getItems().add(createLogo(imageUrl, linkUrl, title));
    toolBar.getItems().add(extras.id1986286646());

    // Toolbar-specific styling, with Pane and its child content
    children.stream()
      .filter(Pane.class::isInstance)
      .map(Pane.class::cast)
      .flatMap(pane -> pane.getChildren().stream())
      .filter(Region.class::isInstance)
      .map(Region.class::cast)
      .forEach(region -> region.setPrefHeight(32.0));
    // Toolbar-specific styling
    children.stream()
      .filter(Region.class::isInstance)
      .map(Region.class::cast)
      .forEach(region -> region.setPrefHeight(32.0));
  }

  /** Creates a logo pane that, when clicked, opens the provided hyperlink */
  private static Pane createLogo(final String imageUrl, final String linkUrl, final String title) {
    var imageView = new ImageView(imageUrl);
    imageView.setAccessibleText(title);
    imageView.setAccessibleRole(AccessibleRole.HYPERLINK);
    // Clicking the image hands the link to the opener; the image has a hyperlink role for
    // accessibility.
    imageView.setOnMouseClicked(evt -> uk.co.mivotor.utils.utils.id1088717679.id1986286646(linkUrl));

    Pane logo = new BorderPane(imageView);
    logo.getStyleClass().add("logo-container");
    return logo;
  }
}

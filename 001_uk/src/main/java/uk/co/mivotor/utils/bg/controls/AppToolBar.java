/*
 * Fills a JavaFX ToolBar in a fixed order: a vendor logo, a separator, the caller's nodes, an
 * application logo, and the updater's node at the end. The constructor sets the toolbar id, a
 * Windows style class and the height. populate can be called again, because it clears the items
 * first. Both logos are clickable images that open their link in a browser.
 */
package uk.co.mivotor.utils.bg.controls;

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

import uk.co.mivotor.utils.updater.UpdateView;
import uk.co.mivotor.utils.utils.BrowserLauncher;
import uk.co.mivotor.utils.utils.GuiTests;

public final class AppToolBar
{
    /**
     * Preferred toolbar height set in the constructor; populate gives the caller's items 32 so
     * that they fit inside it.
     */
    private static double height = 42;
    
    private final ToolBar toolBar = new ToolBar();
    private final String logoText;
    private final String logoUrl;
    private final String linkUrl;
    private final UpdateView endControl;

    public AppToolBar(final String logoText, final String logoUrl, final String linkUrl, final UpdateView endControl)
    {
        this.logoText = logoText;
        this.logoUrl = logoUrl;
        this.linkUrl = linkUrl;
        this.endControl = endControl;

        toolBar.setId("sf-toolbar");

        if (SystemUtils.IS_OS_WINDOWS)
        {
            toolBar.getStyleClass().add("windows");
        }

        toolBar.setPrefHeight(height);
    }

    public final ToolBar getToolBar()
    {
        return toolBar;
    }

    public final void populate(final List<Node> items)
    {
        toolBar.getItems().clear();
        Pane logo;
        // Under GUI tests an empty StackPane is used, so no image resource is loaded.
        if (GuiTests.areRunning())
        {
            logo = new StackPane();
        }
        else
        {
            // requireNonNull throws if the logo resource is not on the classpath.
            final String fxLogoUrl = Objects.requireNonNull(getClass().getResource("/sf-logo.png")).toExternalForm();
            logo = createLogo(fxLogoUrl, "https://www.vendor.example/", "Example Vendor");
        }
        
        toolBar.getItems().add(logo);
        final Separator separator = new Separator();
        // The strut style class and 5px side padding space the logo from the items.
        separator.getStyleClass().add("strut");
        separator.setPadding(new Insets(0, 5, 0, 5));
        toolBar.getItems().add(separator);
        toolBar.getItems().addAll(items);

        toolBar.getItems().add(createLogo(logoUrl, linkUrl, logoText));
        toolBar.getItems().add(endControl.getNode());

        // Regions nested one level inside Pane items, and Region items at the top level, both get
        // a preferred height of 32; deeper descendants are left unchanged.
        items.stream()
                .filter(Pane.class::isInstance)
                .map(Pane.class::cast)
                .flatMap(pane -> pane.getChildren().stream())
                .filter(Region.class::isInstance)
                .map(Region.class::cast)
                .forEach(region -> region.setPrefHeight(32));

        items.stream()
                .filter(Region.class::isInstance)
                .map(Region.class::cast)
                .forEach(region -> region.setPrefHeight(32));
    }

    /**
     * The accessible hyperlink role and the click handler both treat the image as a link, but only
     * a mouse click opens the URL.
     */
    private static Pane createLogo(final String url, final String linkUrl, final String text)
    {
        final var image = new ImageView(url);
        image.setAccessibleText(text);
        image.setAccessibleRole(AccessibleRole.HYPERLINK);
        image.setOnMouseClicked(event ->
        {
            BrowserLauncher.openUrl(linkUrl);
        });

        final var pane = new BorderPane(image);
        pane.getStyleClass().add("logo-container");

        return pane;
    }
}

/*
 * Builds the application toolbar: a clickable logo on the left, the caller's controls in the
 * middle, then a second link icon and the updater's icon on the right. The constructor only sets
 * the id, a Windows-only style class and the default height. updateContent fills the items, and
 * each call clears and rebuilds the whole row. Both link panes open linkUrl in the browser when
 * clicked.
 */
package uk.co.mivotor.utils.ui.components;

import java.util.List;
import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.appupdater.AppUpdater;
import uk.co.mivotor.utils.utils.BrowserOpener;
import uk.co.mivotor.utils.utils.GuiTests;

public class SfToolBar {

    public static final double DEFAULT_TOOLBAR_HEIGHT = 42.0;
    private final ToolBar toolBar;
    private final String linkUrl;

    private final String iconUrl;
    private final AppUpdater appUpdater;

    public SfToolBar(String logoUrl, String linkUrl, AppUpdater appUpdater) {
        this.toolBar = new ToolBar();
        this.iconUrl = logoUrl;
        this.linkUrl = linkUrl;
        this.appUpdater = appUpdater;

        this.toolBar.setId("sf-toolbar");
        // The "windows" style class is added only on Windows, so stylesheets can target that
        // platform.
        if (SystemUtils.IS_OS_WINDOWS) {
            this.toolBar.getStyleClass().add("windows");
        }
        this.toolBar.setPrefHeight(DEFAULT_TOOLBAR_HEIGHT);
    }

    public ToolBar getToolBar() {
        return toolBar;
    }

    public void setPrefHeight(double v) {
        toolBar.setPrefHeight(v);
    }

    public void updateContent(List<Node> toolBarItems) {
        // Clearing first keeps repeated calls from stacking duplicate items.
        toolBar.getItems().clear();
        // Left
        toolBar.getItems().add(GuiTests.areRunning() ? new StackPane() : createLinkPane(Objects.requireNonNull(getClass().getResource("/sf-logo.png")).toExternalForm(), linkUrl));
        // A separator with the "strut" style class splits the left logo from the supplied items.
        final Separator separator = new Separator();
        separator.getStyleClass().add("strut");
        toolBar.getItems().add(separator);
        // Center
        toolBar.getItems().addAll(toolBarItems);
        // Right
        toolBar.getItems().add(createLinkPane(iconUrl, linkUrl));
        // The updater's icon is always last, so appUpdater must be non-null before updateContent
        // is called.
        toolBar.getItems().add(appUpdater.getIcon());


        // Give the supplied items and their children a uniform height
        toolBarItems.stream()
                .filter(Pane.class::isInstance)
                .map(Pane.class::cast)
                .flatMap(p -> p.getChildren().stream())
                .filter(Region.class::isInstance)
                .map(Region.class::cast)
                .forEach(n -> n.setPrefHeight(32));
        // The first pass sets 32 on Region children of supplied Panes; this pass sets it on the
        // supplied items themselves, so a Pane item gets both.
        toolBarItems.stream()
                .filter(Region.class::isInstance)
                .map(Region.class::cast)
                .forEach(n -> n.setPrefHeight(32));
    }

    /**
     * Wraps the image in a BorderPane styled "logo-container"; a click with any mouse button opens
     * the link.
     */
    private static Pane createLinkPane(String imageUrl, String link) {
        final var icon = new ImageView(imageUrl);
        var graphic = new BorderPane(icon);
        graphic.getStyleClass().add("logo-container");
        graphic.setOnMouseClicked(e -> BrowserOpener.open(link));
        return graphic;
    }
}

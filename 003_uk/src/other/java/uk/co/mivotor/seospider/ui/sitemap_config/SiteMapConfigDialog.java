/*
 * Builds a tabbed dialog for editing a SiteMapConfig, in either page sitemap or image sitemap
 * mode. The pages and images factories pick the mode and the translated title, and the private
 * constructor adds seven tabs that all get the same config object. showAndWait places the one tab
 * pane, built once, into an alert with the buttons the caller passes. Static helpers build
 * checkboxes that push the new selected state to a callback, optionally adding each box to a
 * parent layout.
 */
package uk.co.mivotor.seospider.ui.sitemap_config;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TabPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.TabFactory;
import uk.co.mivotor.utils.ui.components.ComponentFactory;
import uk.co.mivotor.utils.ui.dialogs.alerts.AlertBuilder;

public final class SiteMapConfigDialog {

    private TabPane tabPane;
    private final String title;

    /**
     * Mode reaches only the Pages and Images tabs; the other five tabs are built from the config
     * alone.
     */
    private SiteMapConfigDialog(Mode mode, String title, final SiteMapConfig config) {
        this.title = title;
        tabPane = new TabPane();
        // Closing tabs is disabled so that all seven settings pages stay reachable.
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.pages.title", "sitemap_config_dialog", PagesTab.create(config, mode)));
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.last_modified.title", "sitemap_config_dialog", LastModifiedTab.create(config)));
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.priority.title", "sitemap_config_dialog", PriorityTab.create(config)));
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.change_frequency.title", "sitemap_config_dialog", ChangeFrequencyTab.create(config)));
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.images.title", "sitemap_config_dialog", ImagesTab.create(config, mode)));
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.hreflang.title", "sitemap_config_dialog", HreflangTab.create(config)));
        tabPane.getTabs().add(TabFactory.createTab("sitemaps.export.segments.title", "sitemap_config_dialog", SegmentsTab.create(config)));

        tabPane.setPrefWidth(600);
    }

    public static SiteMapConfigDialog pages(SiteMapConfig config) {
        return new SiteMapConfigDialog(Mode.PAGES, Messages.translate("sitemaps.export.title"), config);
    }

    public static SiteMapConfigDialog images(SiteMapConfig config) {
        return new SiteMapConfigDialog(Mode.IMAGES, Messages.translate("sitemaps.images.export.title"), config);
    }

    /**
     * The tab pane is created once in the constructor, so showing the same instance again shows
     * the same tab nodes as they were left.
     */
    public final Optional<ButtonType> showAndWait(final Window parent, ButtonType... buttonTypes) {
        return new AlertBuilder(parent, title, tabPane).
                buttonTypes(buttonTypes).
                showAndWait();
    }

    public static CheckBox createCheckBox(String text, boolean selected, String tooltip, Consumer<Boolean> callback) {
        CheckBox checkBox = new CheckBox(text);
        checkBox.setSelected(selected);
        checkBox.setTooltip(ComponentFactory.createTooltip(tooltip));
        // The callback runs on each user toggle with the new state; the earlier setSelected call
        // runs before the handler is set, so the starting value never reaches the callback.
        checkBox.setOnAction(event -> callback.accept(checkBox.isSelected()));
        return checkBox;
    }

    /**
     * Wraps the box in its own HBox row and appends that row to the end of parent; the untyped
     * Consumer is passed on to the overload above.
     */
    public static CheckBox createCheckBox(String text, boolean selected, String tooltip, VBox parent, Consumer callback) {
        CheckBox checkBox = createCheckBox(text, selected, tooltip, callback);
        HBox hBox = new HBox();
        hBox.getChildren().add(checkBox);
        addChild(parent, hBox);
        return checkBox;
    }

    public static void addChild(Pane pane, Node child) {
        pane.getChildren().add(child);
    }

    /**
     * Set only by the pages and images factories; it changes what the Pages and Images tabs show.
     */
    public enum Mode {
        PAGES,
        IMAGES;
    }
}

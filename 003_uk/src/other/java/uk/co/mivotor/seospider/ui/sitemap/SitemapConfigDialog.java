/*
 * Assembles the sitemap export dialog as a tab pane whose seven tabs all edit the same
 * SiteMapConfig, and shows it through an AlertBuilder. The two factories pick the sitemap type and
 * the title; the type only changes which controls the Pages and Images tabs include. The static
 * checkbox helpers are shared by those tab builders, so every option checkbox hands its state to
 * the config the same way.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TabPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.stage.Window;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.TabFactory;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.dialogs.builders.AlertBuilder;

public final class SitemapConfigDialog {
    private TabPane tabs;
    private final String title;

    /**
     * Tabs appear in the order added here; closing is turned off, so all seven remain for the
     * dialog's lifetime.
     */
    private SitemapConfigDialog(SitemapType type, String title, SiteMapConfig config) {
        this.title = title;

        tabs = new TabPane();
        tabs.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        String tabContentId = "sitemap_config_dialog";
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.pages.title", tabContentId, PagesPane.create(config, type)));
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.last_modified.title", tabContentId, LastModifiedPane.build(config)));
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.priority.title", tabContentId, PriorityPane.build(config)));
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.change_frequency.title", tabContentId, ChangeFrequencyPane.build(config)));
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.images.title", tabContentId, ImagesPane.create(config, type)));
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.hreflang.title", tabContentId, IncludePane.build(config)));
        tabs.getTabs().add(TabFactory.createTab("sitemaps.export.segments.title", tabContentId, SegmentsPane.build(config)));

        tabs.setPrefWidth(600);
    }

    public static SitemapConfigDialog forPages(SiteMapConfig config) {
        return new SitemapConfigDialog(SitemapType.PAGES, Messages.translate("sitemaps.export.title"), config);
    }

    public static SitemapConfigDialog forImages(SiteMapConfig config) {
        return new SitemapConfigDialog(SitemapType.IMAGES, Messages.translate("sitemaps.images.export.title"), config);
    }

    /**
     * Blocks until a button is chosen and returns it. By then the Pages and Images tabs have
     * already written their edits into the config, whichever button was chosen.
     */
    public final Optional<ButtonType> show(Window owner, ButtonType... buttons) {
        return new AlertBuilder(owner, title, tabs).buttons(buttons).showAndWait();
    }

    /**
     * setSelected fires no action event, so the consumer receives only toggles made after
     * creation, never the initial value.
     */
    public static CheckBox createCheckBox(String label, boolean selected, String tooltip, Consumer<Boolean> consumer) {
        CheckBox checkBox = new CheckBox(label);
        checkBox.setSelected(selected);
        checkBox.setTooltip(ControlFactory.tooltip(tooltip, 400));
        checkBox.setOnAction(evt -> consumer.accept(checkBox.isSelected()));
        return checkBox;
    }

    /**
     * Puts the checkbox in its own HBox row before adding it to the pane, and returns it for
     * callers that need it later.
     */
    public static CheckBox addCheckBox(String label, boolean selected, String tooltip, Pane vbox, Consumer<Boolean> consumer) {
        CheckBox checkBox = createCheckBox(label, selected, tooltip, consumer);
        HBox hbox = new HBox();
        hbox.getChildren().add(checkBox);
        addNode(vbox, hbox);
        return checkBox;
    }

    public static void addNode(Pane vbox, Node n) {
        vbox.getChildren().add(n);
    }
}

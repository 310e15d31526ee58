/*
 * Builds a tabbed dialog for one SiteMapConfig and shows it. The constructor builds all seven tabs
 * up front and passes the same config object to each tab's builder, so edits in any tab land in
 * that shared config while the dialog is open. Only the first tab and ImagesTab also receive the
 * SiteMapType. forPages and forImages choose the type and the title, and show hands the tab pane
 * and the caller's buttons to a dialog helper. The static check-box helpers are what
 * ChangeFrequencyTab, ImagesTab and LastModifiedTab use to build their options.
 */
package uk.co.mivotor.seospider.ui.n;

import java.util.Optional;
import java.util.function.Consumer;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TabPane;
import javafx.scene.control.TabPane.TabClosingPolicy;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.stage.Window;

import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.utils.V.a.id762949364;

/**
 * A dialog to setup a {@link SiteMapConfig}.
 * 
 */
public final class SiteMapConfigDialog {
    /** Title of the dialog. */
    private final String title;

    /** The tab pane with the tabs. */
    private TabPane tabPane;

    /** Creates a dialog. */
    private SiteMapConfigDialog(SiteMapType type, String title, SiteMapConfig config) {
        this.title = title;
        this.tabPane = new TabPane();
        // Tabs cannot be closed, so every section stays reachable for the life of the dialog.
        tabPane.setTabClosingPolicy(TabClosingPolicy.UNAVAILABLE);

        // Tabs appear in the order they are added. The type passed here and to ImagesTab is the
        // only place the pages and images dialogs differ besides the title; for example, ImagesTab
        // leaves out its include box when the type is IMAGES.
        tabPane.getTabs().add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.pages.title", "sitemap_config_dialog",
            id247932021.id1986286646(config, type)));
        tabPane.getTabs().add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.last_modified.title", "sitemap_config_dialog",
            LastModifiedTab.create(config)));
        tabPane.getTabs().add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.priority.title", "sitemap_config_dialog",
            id499292051.id1986286646(config)));
        tabPane.getTabs().add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.change_frequency.title", "sitemap_config_dialog",
            ChangeFrequencyTab.create(config)));
        tabPane.getTabs()
                .add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.images.title", "sitemap_config_dialog", ImagesTab.create(config, type)));
        tabPane.getTabs()
                .add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.hreflang.title", "sitemap_config_dialog", HreflangTab.create(config)));
        tabPane.getTabs().add(uk.co.mivotor.seospider.ui.id.id1986286646("sitemaps.export.segments.title", "sitemap_config_dialog", SegmentsTab.create(config)));
        tabPane.setPrefWidth(600);
    }

    /** Creates a sitemap config dialog for pages. */
    public static SiteMapConfigDialog forPages(SiteMapConfig config) {
        // The pages variant gives PAGES to the tabs.
        return new SiteMapConfigDialog(SiteMapType.PAGES, uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.export.title"), config);
    }

    /** Creates a sitemap config dialog for images. */
    public static SiteMapConfigDialog forImages(SiteMapConfig config) {
        // The images variant gives IMAGES to the tabs.
        return new SiteMapConfigDialog(SiteMapType.IMAGES, uk.co.mivotor.seospider.w.id1986286646.id1986286646("sitemaps.images.export.title"), config);
    }

    /** Shows the dialog. */
    public Optional<ButtonType> show(Window window, ButtonType... buttons) {
        // The buttons array is passed on as given, and the Optional<ButtonType> comes from the
        // chain's last call.
        return new uk.co.mivotor.utils.V.c.b.id1986286646(window, title, tabPane).id1986286646(buttons).id185793919();
    }

    /** Creates and returns a check box used in the tabs. */
    public static CheckBox createCheckBox(String label, boolean isSet, String tooltip, Consumer<Boolean> setFunction) {
        CheckBox checkBox = new CheckBox(label);
        checkBox.setSelected(isSet);
        checkBox.setTooltip(id762949364.id1986286646(tooltip, 400));
        // The action handler fires on user toggles, not on the setSelected call above, so the
        // setter is not called while the box is being built; it receives the box's new selected
        // state.
        checkBox.setOnAction(event -> setFunction.accept(checkBox.isSelected()));
        return checkBox;
    }

    /** Adds a check box to the given pane. */
    public static CheckBox addCheckBox(String label, boolean isSet, String tooltip, Pane pane, Consumer<Boolean> setFunction) {
        // Returns the check box itself rather than the HBox, so callers can still read or change
        // it.
        CheckBox checkBox = createCheckBox(label, isSet, tooltip, setFunction);
        HBox hBox = new HBox();
        hBox.getChildren().add(checkBox);
        addToPane(pane, hBox);
        return checkBox;
    }

    /** Adds a node to the given pane. */
    public static void addToPane(Pane pane, Node node) {
        // Nodes are appended at the end, so a pane's layout follows the order of these calls.
        pane.getChildren().add(node);
    }
}

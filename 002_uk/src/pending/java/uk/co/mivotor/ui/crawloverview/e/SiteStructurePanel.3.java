package uk.co.mivotor.ui.crawloverview.e;

import uk.co.mivotor.ui.crawloverview.sitestructure.DiffSiteStructureItem;
import uk.co.mivotor.ui.crawloverview.sitestructure.SiteStructureColumn;
import java.util.List;
import java.util.function.BiConsumer;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.ui.SpiderMode;
import seo.spider.ui.id1412530142;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Toolbar, tree and max-level footer for the site structure tab; the view type depends on whether
 * the results come from a crawl diff.
 */
final class SiteStructurePanel {
    private final id142006137 view;
    private final Node node;
    private final StackPane container;

    SiteStructurePanel(int crawlTarget, seo.spider.results.CrawlSessionResults results,
                       BiConsumer<seo.spider.seoelements.CrawlDiffType, List<String>> metaDataUpdater) {
        // Created first because the export helper below captures it in its supplier.
        container = new StackPane();
        if (results.id406866189().id234677204() == SpiderMode.CRAWL_DIFF) {
            view = new DiffSiteStructureItem(crawlTarget, results, metaDataUpdater);
        } else {
            view = new SiteStructureView(crawlTarget, results, metaDataUpdater);
        }

        var spiderExport = new SerpExportState(
                () -> uk.co.mivotor.utils.bg.fx.FxThreads.id1986286646(container), results);

        BorderPane panel = new BorderPane();
        panel.setMinHeight(0.0);
        // View selection Combo box.
        var treeSelectorComboBox = new uk.co.mivotor.utils.bg.controls.EnumDropdown<>
                (view.id406866189(), SizeUnit::id1986286646);
        treeSelectorComboBox.id1986286646(view::id1986286646);
        treeSelectorComboBox.id185793919();

        // Starts in the disabled state; the listener below clears it once the level property
        // becomes non-zero.
        treeSelectorComboBox.id1986286646(true);
        view.id896187477().addListener((obs, old, value) ->
                treeSelectorComboBox.id1986286646(value.intValue() == 0));

        // Set a label next to the combo box to let the user selects the tree view.
        var viewLabel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.view"));
        // The view selector and its label are shown only when there is more than one tree view to
        // choose from.
        boolean showViewLabel = view.id406866189().size() > 1;
        treeSelectorComboBox.id142006137(showViewLabel);
        viewLabel.setVisible(showViewLabel);

        // This is the current level text.
        var currentLevel = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.current_level",
                2));

        // Decrease the level view. A left-pill.
        Node[] nodeArray = new Node[2];
        var decreaseLevel = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(FontAwesome.Glyph.MINUS_SQUARE_ALT,
                uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.decrease_level"), (event) -> {
                    final int level = view.id234677204();
                    uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Decrease SiteStructure Level to " + level);
                    updateLevelLabel(currentLevel, level);
                });
        decreaseLevel.getStyleClass().add("left-pill");
        decreaseLevel.setDisable(true);
        // The level buttons, the export button and the footer all key off the same property, where
        // 0 means nothing has been built yet.
        view.id896187477().addListener((o, old, value) -> decreaseLevel.setDisable(value.intValue() == 0));
        nodeArray[0] = decreaseLevel;

        // Increase the level view. A right-pill.
        var increaseLevel = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(FontAwesome.Glyph.PLUS_SQUARE_ALT,
                uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.increase_level"), (event) -> {
                    final int level = view.id();
                    uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("increase SiteStructure Level to " + level);
                    updateLevelLabel(currentLevel, level);
                });
        increaseLevel.getStyleClass().add("right-pill");
        increaseLevel.setDisable(true);
        view.id896187477().addListener((o, old, value) -> increaseLevel.setDisable(value.intValue() == 0));
        nodeArray[1] = increaseLevel;
        // Create a horizontal box with the two level buttons.
        var levelSelector = new HBox(nodeArray);
        levelSelector.setAlignment(Pos.CENTER);

        // Tool bar (top).
        var toolBar = new ToolBar();
        // Export Button.
        var button = new Button(uk.co.mivotor.seospider.i18n.Messages.translate("button.export"),
                uk.co.mivotor.utils.icons.IconFactory.id1986286646(FontAwesome.Glyph.UPLOAD));
        button.setDisable(true);
        button.setOnAction((event) -> {
            // The selected item is cast to the local id1986286646 type; its value is used as the
            // name in all three export name arguments.
            String viewName = ((SiteStructureColumn) treeSelectorComboBox.id406866189()).id1986286646();
            spiderExport.id1986286646(seo.spider.results.DiffType.CRAWL, viewName, viewName, viewName,
                    new id1412530142(view.id142006137()));
        });
        button.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
                uk.co.mivotor.seospider.i18n.Messages.translate("button.export.tooltip"),
                400.0));
        button.setId("site_structure_tree_view_export_button");
        view.id896187477().addListener((o, old, value) -> button.setDisable(value.intValue() == 0));

        // The export button sits inside the container so setActive and setLoaded can disable and
        // enable it as a group.
        container.getChildren().add(button);

        toolBar.setPrefHeight(33);
        toolBar.getItems().addAll(levelSelector, currentLevel,
                new Separator(Orientation.VERTICAL),
                container, uk.co.mivotor.utils.bg.fx.controls.Spacers.id1986286646(Priority.ALWAYS),
                viewLabel, treeSelectorComboBox.id1986286646());
        panel.setTop(toolBar);

        // Then adds the tree.
        panel.setCenter(view.id142006137());

        // Bottom bar.
        var bottomBar = new HBox(5, uk.co.mivotor.utils.bg.fx.controls.Spacers.id1986286646(Priority.ALWAYS));
        bottomBar.setPadding(new Insets(0, 5, 0, 5));

        Label label = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.max_level",
                0));
        // The footer starts at 0 and follows the level property from then on.
        view.id896187477().addListener((o, old, value) ->
                label.setText(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.max_level", value)));
        bottomBar.getChildren().add(label);

        panel.setBottom(bottomBar);
        node = panel;
    }

    public final Node getNode() {
        return node;
    }


    public final void load() {
        view.id1986286646();
    }

    public final void reset() {
        view.id185793919();
    }

    public final void refresh() {
        view.id1491090013();
    }

    public final void setActive(boolean selected) {
        // The export stays disabled while a load may be in progress; setLoaded enables it again.
        container.setDisable(true);
        view.id1986286646(selected);
    }

    public final void setLoaded(boolean updateBySelected) {
        container.setDisable(false);
        view.id142006137(updateBySelected);
    }

    private static void updateLevelLabel(Label label, int level) {
        label.setText(uk.co.mivotor.seospider.i18n.Messages.translate("overviewpanel.site_structure.current_level", level));
    }


}

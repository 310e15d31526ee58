/*
 * Builds the view for one site structure level: a toolbar with depth buttons, a current level
 * label, an export button and a view dropdown, the tree table in the centre, and a status bar
 * showing the maximum level. The table is the diff variant in crawl diff mode and the plain view
 * otherwise. Most controls are switched on and off by listeners on the table's depth cursor, so
 * each becomes enabled once the cursor moves off zero and disabled again whenever it returns to
 * zero.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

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

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.RowNumberedTreeModel;
import seo.spider.ui.SerpExportState;

import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.icons.IconFactory;
import uk.co.mivotor.utils.ui.nodes.WindowUtils;
import uk.co.mivotor.utils.ui.nodes.spacing.Spacers;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.utils.SizeUnit;

final class SiteStructureLevel {

    /**
     * Either DiffSiteStructureItem or SiteStructureView, chosen once by spider mode; every later
     * call goes through this field.
     */
    private final AbstractDepthTable content;
    private final Node pane;
    /**
     * Wraps the export button so setBusy and setReady can disable it as a unit, and also gives the
     * export chooser a node whose window it can look up.
     */
    private final StackPane exportContainer = new StackPane();

    SiteStructureLevel(final int level,
                       CrawlSessionResults resources,
                       BiConsumer<CrawlDiffType, List<String>> openHandler) {

        if (resources.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
            content = new DiffSiteStructureItem(level, resources, openHandler);
        } else {
            content = new SiteStructureView(level, resources, openHandler);
        }

        // The window is supplied as a lambda, so it is looked up only when the chooser calls it,
        // not while the pane is still being built.
        SerpExportState exportLocationChooser = new SerpExportState(
                () -> WindowUtils.windowOf(exportContainer), resources);

        final BorderPane levelRoot = new BorderPane();
        levelRoot.setMinHeight(0D);

        // Entries come from the table's levels and are labelled through
        // SizeUnit::getLocalizedName; choosing one switches the table via setLevel.
        final DropDown<LabeledCode> displayedBox = new DropDown<>(content.getLevels(), SizeUnit::getLocalizedName);
        displayedBox.setOnAction(content::setLevel);
        displayedBox.installTooltipHandler();

        // This disabled state is replaced below from the number of levels, and after that by the
        // depth cursor listener on every cursor change.
        displayedBox.setDisable(true);

        content.getDepthCursor().addListener((o, old, val) -> displayedBox.setDisable(val.intValue() == 0));

        final Label displayedLabel = new Label(Messages.translate("overviewpanel.site_structure.view"));

        // With more than one level the label is shown and the box starts disabled; with a single
        // level the label is hidden and the box starts enabled.
        final boolean multipleViews = content.getLevels().size() > 1;
        displayedBox.setDisable(multipleViews);
        displayedLabel.setVisible(multipleViews);

        // Starts at 2 before any button is pressed; afterwards it shows the depth returned by the
        // last increase or decrease.
        final Label currentLevel = new Label(Messages.translate("overviewpanel.site_structure.current_level", 2));

        final Button decreaseLevel = ControlFactory.iconButton(Glyph.MINUS_SQUARE_ALT,
                Messages.translate("overviewpanel.site_structure.decrease_level"),
                e -> {
                    // The returned depth is the table's new depth, used for both the log entry and
                    // the label, so the label only changes when a button is pressed.
                    int depth = content.decreaseDepth();
                    UserEventLogger.logUserAction("Decrease SiteStructure Level to " + depth);
                    setLevelLabel(currentLevel, depth);
                });
        decreaseLevel.getStyleClass().add("left-pill");
        final Button increaseLevel = ControlFactory.iconButton(Glyph.PLUS_SQUARE_ALT,
                Messages.translate("overviewpanel.site_structure.increase_level"),
                e -> {
                    int depth = content.increaseDepth();
                    UserEventLogger.logUserAction("increase SiteStructure Level to " + depth);
                    setLevelLabel(currentLevel, depth);
                });
        increaseLevel.getStyleClass().add("right-pill");

        final HBox levelSelection = new HBox(decreaseLevel, increaseLevel);

        // Each of the two buttons starts disabled and gets its own cursor listener, so a move from
        // 0 to 1 enables both and a move back to 0 disables both.
        levelSelection.getChildren().forEach(n -> {
            Button b = (Button) n;
            b.setDisable(true);
            content.getDepthCursor().addListener((o, old, val) -> b.setDisable(val.intValue() == 0));
        });
        levelSelection.setAlignment(Pos.CENTER);

        ToolBar viewSelectionBar = new ToolBar();

        final Button exportLevel = new Button(Messages.translate("button.export"), IconFactory.createIcon(Glyph.UPLOAD));
        exportLevel.setDisable(true);
        // The selected view's name is used for all three name arguments, and the rows come from
        // the tree table as it is at click time.
        exportLevel.setOnAction(e -> {
            String name = displayedBox.getSelected().getName();
            exportLocationChooser.export(DiffType.CRAWL, name, name, name,
                    new RowNumberedTreeModel(content.getTreeTable()));
        });
        exportLevel.setTooltip(ControlFactory.rightAlignedColumn(Messages.translate("button.export.tooltip"), 400));
        exportLevel.setId("site_structure_tree_view_export_button");
        content.getDepthCursor().addListener((o, old, val) -> exportLevel.setDisable(val.intValue() == 0));
        exportContainer.getChildren().add(exportLevel);

        viewSelectionBar.setPrefHeight(33);
        viewSelectionBar.getItems().addAll(
                levelSelection,
                currentLevel,
                new Separator(Orientation.VERTICAL),
                exportContainer,
                Spacers.growingColumn(Priority.ALWAYS),
                displayedLabel,
                displayedBox.getNode());
        levelRoot.setTop(viewSelectionBar);
        levelRoot.setCenter(content.getTreeTable());

        // The growing spacer is added first, so the max level label appended later sits at the
        // right edge.
        final HBox viewStatusBar = new HBox(5D, new Node[]{
                Spacers.growingColumn(Priority.ALWAYS)
        });
        viewStatusBar.setPadding(new Insets(0D, 5D, 0D, 5D));
        final Label nodePanel = new Label(Messages.translate("overviewpanel.site_structure.max_level", 0));
        // Tracks the depth cursor, so the text moves from the initial 0 to each new cursor value.
        content.getDepthCursor().addListener((o, old, val) -> nodePanel.setText(Messages.translate("overviewpanel.site_structure.max_level", val)));
        viewStatusBar.getChildren().add(nodePanel);
        levelRoot.setBottom(viewStatusBar);

        pane = levelRoot;
    }

    public final Node getPane() {
        return pane;
    }

    public final void refresh() {
        content.clearIfNoData();
    }

    public final void clear() {
        content.clear();
    }

    public final void pruneStale() {
        content.removeStaleViews();
    }

    /**
     * The export container is disabled whatever the flag is; only the table's loading state
     * follows the flag.
     */
    public final void setBusy(final boolean busy) {
        exportContainer.setDisable(true);
        content.setLoading(busy);
    }

    /**
     * The export container is re-enabled whatever the flag is, while the table receives the flag
     * itself.
     */
    public final void setReady(final boolean ready) {
        exportContainer.setDisable(false);
        content.setReady(ready);
    }

    private static void setLevelLabel(Label currentLevel, int depth) {
        currentLevel.setText(Messages.translate("overviewpanel.site_structure.current_level", depth));
    }
}

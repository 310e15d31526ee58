/*
 * Shows crawl counts in a tree table, with rows kept by a TreeBuilder and one numeric column for
 * each configured segment, filled from per-segment stats rows. The constructor wires the table,
 * model, expander and listeners. Deactivation, load changes and config revisions each rebuild
 * state and then call reloadSegments, which merges every segment's counts into the shared model
 * and sorts it. Toolbar controls change the depth, tab and grouping on that same model before
 * reloading. Selecting a row that has a filter key forwards the key to the main tabs panel.
 */
package uk.co.mivotor.ui.crawloverview.overview;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SortEvent;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SegmentInfo;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.MainTabsPanel;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.TreeTableModel;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.resegment.SegmentBadges;
import uk.co.mivotor.seospider.resegment.SegmentUtils;
import uk.co.mivotor.seospider.stats.StatsManager;
import uk.co.mivotor.seospider.ui.tree.TreeTableExpander;
import uk.co.mivotor.ui.crawloverview.segments.OverviewPane;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.fx.WindowUtils;
import uk.co.mivotor.utils.ui.fx.placeholder.PlaceholderFactory;

public final class SiteStructurePanel implements OverviewPane {

    /**
     * Shared tree state; the toolbar, the listeners and loadLevel all mutate it, and it repaints
     * the table through the refresh callback given in the constructor.
     */
    private final TreeBuilder model;

    private final TreeTableView<TreeRow> treeTable;

    private final ResultsManager resultsStore;

    private final StatsManager segmentQuery;

    private final MainTabsPanel filterController;

    /**
     * Tracks how deep the tree is expanded, starting from the model's initial depth; the toolbar
     * keeps it in step with the model's depth.
     */
    private final TreeTableExpander<TreeRow> levelController;

    public SiteStructurePanel(final ResultsManager stores,
                              final StatsManager segmentQuery,
                              final TabStateHolder selector,
                              final MainTabsPanel filterController) {
        this.treeTable = new TreeTableView<>();
        // The root is hidden, so the visible top-level rows are the children of the builder's
        // root.
        this.treeTable.setShowRoot(false);
        this.treeTable.setOnSort(this::onSort);
        this.resultsStore = stores;
        this.segmentQuery = segmentQuery;
        // The model must exist before setRoot, because the root comes from it; passing refresh
        // lets model updates redraw cells without rebuilding items.
        this.model = new TreeBuilder(this.treeTable::refresh);
        this.treeTable.setRoot(this.model.getRoot());
        this.filterController = filterController;
        // The window is supplied lazily, because the table is not yet in a scene when this runs.
        this.levelController = new TreeTableExpander<>(() -> WindowUtils.getWindow(this.treeTable), this.model.getDepth());
        setupColumns();
        updatePlaceholder();

        selector.getController().activeProperty().addListener((observable, oldValue, active) -> {
            // Boolean.FALSE.equals also copes with a null value; only a change to inactive clears
            // the tree, and the reload then repopulates it from the current stats.
            if (Boolean.FALSE.equals(active)) {
                this.model.clear();
                reloadSegments();
            }
        });

        selector.getController().loadedProperty().addListener((observable, oldValue, active) -> {
            updatePlaceholder();
            setupColumns();
            reloadSegments();
        });

        // The rebuild is posted to the JavaFX application thread with runLater, so this listener
        // may be notified from any thread.
        stores.getConfig().revisionProperty().addListener(
                (observable, oldValue, newValue) -> Platform.runLater(() -> {
                    updatePlaceholder();
                    setupColumns();
                    reloadSegments();
                }));

        // The selection is null when cleared; a row without a filter key leaves the current filter
        // as it is.
        this.treeTable.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue != null && newValue.getValue() != null) {
                final Optional<SeoElementFilterKey> filter = newValue.getValue().getFilterKey();
                if (filter.isPresent()) {
                    this.filterController.selectFilter(filter.get());
                }
            }
        });
    }

    public Node getView() {
        return this.treeTable;
    }

    /**
     * Counts are loaded for each segment id in config order, and the sort follows, so ordering
     * sees the final counts; with segments disabled nothing loads, but the tree is still sorted.
     */
    public void reloadSegments() {
        getSegments().stream()
                .map(SegmentInfo::id)
                .forEach(this::loadLevel);
        this.model.sortTree();
    }

    public void resetModel() {
        this.model.clear();
    }

    public TreeTableModel<TreeRow> getTreeSelector() {
        return new TreeTableModel<>(this.treeTable);
    }

    public void buildToolbar(final HBox toolbar) {
        toolbar.getChildren().clear();
        // Works only above level 0 and lowers the model depth and the expansion together, e.g.
        // level 2 becomes model depth minus one and expansion to level 1.
        final Button decreaseButton = Controls.glyphButton(FontAwesome.Glyph.MINUS_SQUARE_ALT, Messages.get("overviewpanel.site_structure.decrease_level"), e -> {
            if (this.levelController.getExpansionLevel() > 0) {
                this.model.decrementDepth();
                this.levelController.expandToLevel(this.model.getRoot(), this.levelController.getExpansionLevel() - 1, () -> {});
            }
        });
        decreaseButton.getStyleClass().add("left-pill");
        toolbar.getChildren().add(decreaseButton);
        final Button increaseButton = Controls.glyphButton(FontAwesome.Glyph.PLUS_SQUARE_ALT, Messages.get("overviewpanel.site_structure.increase_level"), e -> {
            // Levels are capped at 3, so at level 3 this button does nothing.
            if (this.levelController.getExpansionLevel() < 3) {
                this.model.incrementDepth();
                this.levelController.expandToLevel(this.model.getRoot(), this.levelController.getExpansionLevel() + 1, () -> {});
            }
        });
        increaseButton.getStyleClass().add("right-pill");
        toolbar.getChildren().add(increaseButton);


        // choose tab
        final HBox tabToolbar = new HBox();
        tabToolbar.setPadding(new Insets(0, 8, 0, 8));

        // The group keeps the issues and URLs options exclusive.
        final ToggleGroup tabbatons = new ToggleGroup();
        final RadioButton issuesTab = Controls.radioButton(Messages.get("overviewpanel.issues.title"));
        issuesTab.setToggleGroup(tabbatons);
        issuesTab.setOnAction(e -> {
            this.model.setTab(OverviewTab.ISSUES);
            reloadSegments();
        });

        final RadioButton urlsTab = Controls.radioButton(Messages.get("overviewpanel.overview.urls"));
        urlsTab.setToggleGroup(tabbatons);
        urlsTab.setOnAction(e -> {
            this.model.setTab(OverviewTab.URLS);
            reloadSegments();
        });

        // This only marks the toggle; it does not run its action, so the model's tab is left
        // unchanged.
        tabbatons.selectToggle(issuesTab);

        tabToolbar.getChildren().addAll(issuesTab, urlsTab);
        toolbar.getChildren().add(tabToolbar);

        // choose segment type
        final HBox buttonToolbar = new HBox();
        buttonToolbar.setPadding(new Insets(0, 8, 0, 8));

        final ToggleGroup buttons = new ToggleGroup();
        final RadioButton byType = Controls.radioButton(Messages.get("overviewpanel.segments.issue_type"));
        byType.setToggleGroup(buttons);
        // The model is cleared before reloading so that rows grouped by the previous segment type
        // don't survive, and the tree is then re-expanded to the model's depth.
        byType.setOnAction(e -> {
            this.model.setSegment(SegmentType.ISSUE_TYPE);
            this.model.clear();
            reloadSegments();
            this.levelController.expandToLevel(this.model.getRoot(), this.model.getDepth(), () -> {});
        });

        final RadioButton byPriority = Controls.radioButton(Messages.get("overviewpanel.segments.issue_priority"));
        byPriority.setToggleGroup(buttons);
        byPriority.setOnAction(e -> {
            this.model.setSegment(SegmentType.ISSUE_PRIORITY);
            this.model.clear();
            reloadSegments();
            this.levelController.expandToLevel(this.model.getRoot(), this.model.getDepth(), () -> {});
        });

        // The initial choice follows the model, so rebuilding the toolbar shows the current
        // grouping.
        buttons.selectToggle(this.model.getSegment() == SegmentType.ISSUE_TYPE ? byType : byPriority);

        buttonToolbar.getChildren().addAll(byPriority, byType);

        toolbar.getChildren().add(buttonToolbar);
    }

    @Override
    public String getKey() {
        // Combines the segment key and the tab label, e.g. key A with label B gives "A_B", so each
        // segment and tab pairing gets its own key.
        return this.model.getSegment().getKey() + "_" +this.model.getTab().getLabel();
    }

    private void setupColumns() {
        // Columns are rebuilt from scratch because the set of segments can change with the config.
        this.treeTable.getColumns().clear();

        this.treeTable.getColumns().add(createIssueTabColumn());
        this.treeTable.getColumns().addAll(createSegmentColumns());
    }

    private static TreeTableColumn<TreeRow, String> createIssueTabColumn() {
        final TreeTableColumn<TreeRow, String> column = new TreeTableColumn<>("Issue Tab");
        column.setPrefWidth(300.0);
        column.setCellValueFactory(s -> new ReadOnlyStringWrapper(s.getValue().getValue().getName()));
        column.setCellFactory(c -> new TextCell());
        // Sorting by name is disabled; only the count columns can reorder the tree.
        column.setSortable(false);
        return column;
    }

    private List<TreeTableColumn<TreeRow, Number>> createSegmentColumns() {
        return getSegments().stream()
                .map(this::createSegmentColumn)
                .toList();
    }

    private TreeTableColumn<TreeRow, Number> createSegmentColumn(final SegmentInfo segment) {
        final TreeTableColumn<TreeRow, Number> column = new TreeTableColumn<>(segment.getName());

        // Only segments whose id is 3 or more get a badge graphic.
        if (segment.id() >= 3) {
            column.setGraphic(SegmentBadges.segmentBadge(segment));
        }

        // Each cell reads its row's count for this segment's id, so columns and loaded counts must
        // use the same ids.
        column.setCellValueFactory(s -> new ReadOnlyIntegerWrapper(s.getValue().getValue().getCounts().getCount(segment.id())));
        column.setCellFactory(c -> new NumberCell());

        return column;
    }

    private void loadLevel(final int levelId) {
        // Stats come from the current session type; every row for this segment id is merged into
        // the model, and stripes are recomputed after each segment.
        this.segmentQuery.getStats(this.resultsStore.getCurrentSessionType()).getRows(levelId).forEach(row -> {
            this.model.updateCounts(levelId, row);
        });
        this.model.stripeRows();
    }

    private void updatePlaceholder() {
        final boolean segmentsEnabled = this.resultsStore.getConfig().getSegmentsConfig().isEnabled();
        // The no-data text shows when segments are enabled but the table is empty; otherwise the
        // placeholder explains the segments setting.
        final String text = segmentsEnabled ? "tableview.placeholder.nodata" : "overviewpanel.segments.placeholder";
        this.treeTable.setPlaceholder(PlaceholderFactory.createPlaceholder(Messages.get(text), TextAlignment.CENTER, "placeholder_text"));
    }

    private List<SegmentInfo> getSegments() {
        // An empty list when segments are disabled means no count columns and no counts loaded.
        List<SegmentInfo> segments = Collections.emptyList();
        if (this.resultsStore.getConfig().getSegmentsConfig().isEnabled()) {
            segments = SegmentUtils.allSegments(this.resultsStore.getConfig().getSegmentsConfig());
        }
        return segments;
    }

    private void onSort(final SortEvent<?> event) {
        // Stripes are reapplied after the table reorders its rows; runLater defers the call until
        // the sort has been applied.
        Platform.runLater(this.model::stripeRows);
    }

}

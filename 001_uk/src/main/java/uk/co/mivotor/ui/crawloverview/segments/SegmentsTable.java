/*
 * Presents crawl segments as table rows with URL count columns that change with the crawl mode and
 * the chosen overview view, and passes user row selections to a callback. The row list and the
 * placeholder are rebuilt when the analysis flags or the segment configuration revision change.
 * Programmatic selections set suppressSelection around the change, so the selection listener still
 * tracks them but does not run the callback.
 */
package uk.co.mivotor.ui.crawloverview.segments;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.scene.Node;
import javafx.scene.control.TableColumn;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SegmentInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.ResultsState;
import seo.spider.ui.SegmentDropDown;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.TableFilterModel;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.ui.crawloverview.ClearableTablePanel;
import uk.co.mivotor.ui.crawloverview.issues.ChangeColour;
import uk.co.mivotor.ui.crawloverview.issues.ColouredCountCell;
import uk.co.mivotor.ui.crawloverview.issues.ChangeCell;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

final class SegmentsTable
        extends ClearableTablePanel<SegmentInfo>
        implements Titled {
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Segments Table");

    private final CrawlSessionResults results;
    private final LimitsManager limitsManager;
    private final ViewToggle overview;
    /**
     * True while the code itself changes the selection; the selection listener then skips the
     * selection action.
     */
    private boolean suppressSelection;

    SegmentsTable(CrawlSessionResults resultsIn, LimitsManager limitsManagerIn, ResultsState resultsStateIn, Consumer<SegmentInfo> segmentSelectionAction) {
        this.table.setId("segments_overview_table");

        this.results = resultsIn;
        this.limitsManager = limitsManagerIn;

        // Table Columns
        this.overview = new ViewToggle(this.results, this.limitsManager, this::setColumns);
        // A name column is added right away so the table has a column before any view adds the
        // rest.
        this.table.getColumns().add(SegmentsTable.createNameColumn());

        // The placeholder is set before the items, so an empty table already shows the matching
        // message.
        this.updatePlaceholder();
        this.updateItems();

        resultsStateIn.analysisFlags().expandedProperty().addListener((_, _, _) -> {
            this.updatePlaceholder();
            this.updateItems();
        });

        // Rows are rebuilt only when the enabled flag turns false.
        resultsStateIn.analysisFlags().enabledProperty().addListener((_, _, active) -> {
            if (Boolean.FALSE.equals(active)) {
                this.updateItems();
            }
        });

        // Listen for selection
        this.table.getSelectionModel()
                .selectedItemProperty()
                .addListener((_, _, selectedItem) -> {
                    // A cleared selection is ignored; tracking happens before the suppression
                    // check, so programmatic selections are still tracked.
                    if (selectedItem != null) {
                        SegmentsTable.tracker.track(() -> "Select segment: %s".formatted(selectedItem.getName()));

                        if (this.suppressSelection) {
                            return;
                        }

                        // The segment action runs through SegmentDropDown.runWithProgress, with
                        // the table passed along.
                        SegmentDropDown.runWithProgress(selectedItem, this.table, () -> segmentSelectionAction.accept(selectedItem));
                    }
                });

        // Segment Count Listener
        this.results.getSpiderConfig().getSegmentsConfig().revisionProperty().addListener((_, _, _) -> Platform.runLater(() -> {
            this.updatePlaceholder();
            this.updateItems();
        }));
    }

    @Override
    public final String getTitle() {
        return this.overview.getMode().getLocalizedName();
    }

    @Override
    public final Node getNode() {
        return this.table;
    }

    /**
     * The count argument is not used; the table is only refreshed so that its cells recompute
     * their values.
     */
    @Override
    public final void setCount(int count) {
        this.table.refresh();
    }

    @Override
    public final TableFilterModel getFilterModel() {
        // Each call returns a new filter model built on the table.
        return new TableFilterModel(this.table);
    }

    /**
     * Starts from empty controls; for OVERVIEW the view toggle adds its own controls, and any
     * other view sets its columns directly without adding controls.
     */
    public final void populateControls(HBox controls, OverviewType currentView) {
        controls.getChildren().clear();

        if (currentView == OverviewType.OVERVIEW) {
            this.overview.attachTo(controls);
        } else {
            this.setColumns(currentView.createColumns(this.results, this.limitsManager));
        }
    }

    /**
     * Selects the segment with the given index without running the selection action; resetting the
     * flag afterwards works because selection listeners fire synchronously inside select.
     */
    final void selectSegment(int segmentIdx) {
        this.suppressSelection = true;

        SegmentInfo targetSegment = this.results.getSpiderConfig().getSegmentsConfig().getSegmentByIdx(segmentIdx);
        this.table.getSelectionModel().select(targetSegment);

        this.suppressSelection = false;
    }

    /**
     * Rebuilds every column: a fresh name column first, then the mode-specific count columns, then
     * the view's own columns at the end.
     */
    private void setColumns(List<TableColumn<SegmentInfo, Number>> viewColumns) {
        this.table.getColumns().clear();

        var segmentNameColumn = SegmentsTable.createNameColumn();
        this.table.getColumns().add(segmentNameColumn);

        // Crawl diff mode shows the current and previous URL counts, their difference and the
        // percentage change; every other mode shows a single URL count column.
        if (this.results.getSpiderConfig().getMode() == SpiderMode.CRAWL_DIFF) {
            var currentSegmentColumn = new TableColumn<SegmentInfo, Number>(Messages.translate("crawldiff.tablecolumn.current_urls"));
            currentSegmentColumn.setCellValueFactory(features -> new SimpleIntegerProperty(
                    this.results.getInternalRowCount(
                            features.getValue().getIdx(),
                            CrawlDiffType.CURRENT
                    )
            ));

            this.table.getColumns().add(currentSegmentColumn);

            var previousSegmentColumn = new TableColumn<SegmentInfo, Number>(Messages.translate("crawldiff.tablecolumn.previous_urls"));
            previousSegmentColumn.setCellValueFactory(features -> new SimpleIntegerProperty(
                    this.results.getInternalRowCount(
                            features.getValue().getIdx(),
                            CrawlDiffType.PREVIOUS
                    )
            ));

            this.table.getColumns().add(previousSegmentColumn);

            var changeColumn = new TableColumn<SegmentInfo, Number>(Messages.translate("crawldiff.tablecolumn.change"));
            // Current minus previous: for example, 150 current and 100 previous give 50, and a
            // drop gives a negative value.
            changeColumn.setCellValueFactory(features -> new SimpleIntegerProperty(
                    this.results.getInternalRowCount(features.getValue().getIdx(), CrawlDiffType.CURRENT)
                            - this.results.getInternalRowCount(features.getValue().getIdx(), CrawlDiffType.PREVIOUS)));
            changeColumn.setCellFactory(_ -> new ColouredCountCell<>(ChangeColour.POSITIVE_GREEN));

            this.table.getColumns().add(changeColumn);

            var diffColumn = new TableColumn<SegmentInfo, Number>(Messages.translate("crawldiff.tablecolumn.change_percent"));
            diffColumn.setCellValueFactory(features -> {
                SegmentInfo segmentInfo = features.getValue();

                var currentCount = this.results.getInternalRowCount(segmentInfo.getIdx(), CrawlDiffType.CURRENT);
                var previousCount = this.results.getInternalRowCount(segmentInfo.getIdx(), CrawlDiffType.PREVIOUS);

                int diff = currentCount - previousCount;
                Double diffPercent = 0d;

                // The percentage is taken relative to the previous count, so 150 current and 100
                // previous give 50 * 100 / 100 = 50.0; with no previous URLs any nonzero change
                // counts as 100, and 0 to 0 stays at 0.
                if (previousCount != 0) {
                    diffPercent = (double) (diff * 100) / previousCount;
                } else if (diff != 0) {
                    diffPercent = 100d;
                }
                return new SimpleDoubleProperty(diffPercent);
            });
            diffColumn.setCellFactory(_ -> new ChangeCell<>(ChangeColour.POSITIVE_GREEN));

            this.table.getColumns().add(diffColumn);
        } else {
            var totalUrlsColumn = new TableColumn<SegmentInfo, Number>(Messages.translate("column.urls"));
            totalUrlsColumn.setCellValueFactory(features -> new SimpleIntegerProperty(
                    this.results.getInternalRowCount(
                            features.getValue().getIdx(),
                            CrawlDiffType.CURRENT
                    )
            ));

            this.table.getColumns().add(totalUrlsColumn);
        }

        this.table.getColumns().addAll(viewColumns);
    }

    /**
     * Builds a new unsortable name column, 200 pixels wide, that shows each segment's name in a
     * SegmentNameCell; setColumns calls this after clearing, so each rebuild gets a fresh column.
     */
    private static TableColumn<SegmentInfo, String> createNameColumn() {
        TableColumn<SegmentInfo, String> nameColumn = new TableColumn<>(Messages.translate("table.column.segment"));
        nameColumn.setPrefWidth(200d);
        nameColumn.setSortable(false);
        nameColumn.setCellValueFactory(features -> new SimpleStringProperty(features.getValue().getName()));
        nameColumn.setCellFactory(_ -> new SegmentNameCell());

        return nameColumn;
    }

    /**
     * Rebuilds the rows with suppression on, so that clearing and reselecting do not trigger the
     * selection action.
     */
    private void updateItems() {
        this.suppressSelection = true;

        this.table.getItems().clear();

        // Without configured segments the list stays empty and the placeholder shows; otherwise
        // the rows are ALL, then NONE, then each configured segment, and the currently selected
        // segment is selected again.
        if (this.results.getSpiderConfig().getSegmentsConfig().hasSegments()) {
            List<SegmentInfo> items = new ArrayList<>();
            items.add(SegmentInfo.ALL_SEGMENT);
            items.add(SegmentInfo.NONE_SEGMENT);
            items.addAll(this.results.getSpiderConfig().getSegmentsConfig().getSegments());

            this.table.getItems().addAll(items);

            var currentSegment = SegmentUtils.findSelectedSegment(this.results.getSpiderConfig().getSegmentsConfig());
            this.table.getSelectionModel().select(currentSegment);
        }

        this.suppressSelection = false;
    }

    private void updatePlaceholder() {
        boolean segmentsAvailable = this.results.getSpiderConfig().getSegmentsConfig().hasSegments();
        // The no-data message is used when segments exist, and the segments message when none are
        // configured.
        String placeholderKey = segmentsAvailable ? "tableview.placeholder.nodata" : "overviewpanel.segments.placeholder";
        this.table.setPlaceholder(Placeholders.createTextBox(Messages.translate(placeholderKey), TextAlignment.CENTER, "placeholder_text"));
    }
}

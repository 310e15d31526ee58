/*
 * Shows the issues that pass the current config's filter in a sortable table, limited to the
 * config's row count. Columns for segments, percent of total, previous URLs and change are shown
 * or hidden on each refresh, depending on whether the source is a crawl diff or the first crawl.
 * Sorting is handled by a TableSorter. It reports the user's sort back through applySort, which
 * stores it in a new config and passes that config to the model-changed listener. Double-clicking
 * a row or choosing its context-menu item passes the issue's filter key to the filter-selection
 * callback.
 */
package seo.spider.ui.dashboard;

import java.util.Comparator;
import java.util.List;
import java.util.OptionalDouble;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.text.TextAlignment;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.dashboard.model.IssueTableConfig;
import seo.spider.ui.dashboard.model.SortSpec;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.issues.ChangeColour;
import uk.co.mivotor.ui.crawloverview.issues.ColouredCountCell;
import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;

/**
 * Dashboard widget that displays tabular Issues data.
 * <p>
 * Columns available (dynamically shown/hidden):
 * <ul>
 *     <li>Issue Name.</li>
 *     <li>Issue Type.</li>
 *     <li>Issue Priority.</li>
 *     <li>URLs.</li>
 *     <li>Segments - Visualizes URL distribution by segments.</li>
 *     <li>% of total.</li>
 *     <li><strong>[Only for Crawl Diff]</strong> Previous URLs - Previous crawl quantity.</li>
 *     <li><strong>[Only for Crawl Diff]</strong> Change - Delta with respect to the previous crawl.</li>
 * </ul>
 * <p>
 * Supports double-click and context menu to open the corresponding report.
 */
public final class IssuesTableWidget extends DashboardWidget {
    /**
     * Sorts by priority's natural order, then by URL count from highest to lowest, then by issue
     * name. For example, two issues with equal priority and counts of 50 and 10 list the 50 first,
     * and equal counts fall back to the name.
     */
    private static final Comparator<Issue> ISSUE_ORDER = Comparator.comparing(Issue::getPriority).thenComparing(Issue::getOccurrences, Comparator.reverseOrder()).thenComparing(Issue::getDetail);
    private final DashboardChartModel source;
    private final Consumer<SeoElementFilterKey> onFilterSelected;
    private final TableView<Issue> table;
    /**
     * These four columns are kept as fields because refresh changes their visibility; the other
     * columns are local to createContent.
     */
    private final TableColumn<Issue, Issue> segmentsColumn;
    private final TableColumn<Issue, Number> percentColumn;
    private final TableColumn<Issue, Number> previousColumn;
    private final TableColumn<Issue, Number> changeColumn;

    private final TableSorter<Issue> rowUpdater;
    private IssueTableConfig model;
    /**
     * Holds the segment data per row from the last refresh. It starts empty, so the first refresh
     * that finds any segment rows forces a table redraw.
     */
    private List<List<ColumnSpec>> lastRows = List.of();

    /**
     * A no-op default lets applySort notify without a null check until a listener is set.
     */
    private Consumer<IssueTableConfig> onModelChanged = c -> {};

    public IssuesTableWidget(
            final String title,
            final DashboardChartModel source,
            final Consumer<SeoElementFilterKey> onFilterSelected,
            final IssueTableConfig model
    ) {
        super(title);
        this.table = new TableView<>();
        // The cell value is the issue itself, so SegmentBarCell receives the whole issue rather
        // than a single number.
        this.segmentsColumn = createColumn("table.column.segments", 100, issue -> new SimpleObjectProperty<>(issue));
        this.percentColumn = createColumn("overviewpanel.issues.percent_of_total", 70, this::percentCellValue);
        this.previousColumn = createColumn("overviewpanel.issues.previous_urls", 70, this::previousCellValue);
        this.changeColumn = createColumn("overviewpanel.issues.change", 70, this::changeCellValue);

        this.source = source;
        this.onFilterSelected = onFilterSelected;
        this.model = model;

        this.rowUpdater = new TableSorter<>(
                table,
                ISSUE_ORDER,
                this::applySort
        );
    }

    /**
     * Replaces any earlier listener, so only one is notified.
     */
    public final void setOnModelChanged(final Consumer<IssueTableConfig> listener) {
        onModelChanged = listener;
    }

    private void applySort(final List<SortSpec> sort) {
        // Avoid model churn and duplicate handling if sort is unchanged.
        if (!model.sort().equals(sort)) {
            model = model.withSort(sort);
            onModelChanged.accept(model);
        }
    }

    public final void setModel(final IssueTableConfig model) {
        this.model = model;
        // The new sort is given to the sorter before refresh, which re-filters and re-limits the
        // rows under the new config.
        rowUpdater.setSortOrder(model.sort());
        refresh();
    }

    /** {@inheritDoc} */
    @Override
    protected final Node createContent() {
        table.getStyleClass().addAll("dashboard-widget-table", "striped-table");
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_ALL_COLUMNS);
        table.setPlaceholder(Placeholders.createTextBox(Messages.translate("dashboard.widget.issues.none"), TextAlignment.CENTER, "placeholder_text"));
        table.setRowFactory(t -> {
            final TableRow<Issue> row = new TableRow<>();

            row.setOnMouseClicked(e -> {
                // Rows with no issue, such as filler rows below the data, ignore double-clicks.
                if (e.getClickCount() == 2 && !row.isEmpty()) {
                    onFilterSelected.accept(row.getItem().getFilterKey());
                }
            });

            final MenuItem openItem = new MenuItem(Messages.translate("dashboard.widget.issues.open"));
            // The handler reads row.getItem() when the menu item is chosen, so it follows
            // whichever issue the row shows at that moment.
            openItem.setOnAction(e -> onFilterSelected.accept(row.getItem().getFilterKey()));
            // Binding to the empty property removes the menu from rows without an issue, so the
            // handler above never runs on an empty row.
            row.contextMenuProperty().bind(
                    Bindings.when(row.emptyProperty())
                            .then((ContextMenu) null)
                            .otherwise(new ContextMenu(openItem))
            );

            return row;
        });
        final TableColumn<Issue, IssueType> issueTypeCol = createColumn("overviewpanel.issues.issue_type", 90, i -> new SimpleObjectProperty<>(i.getType()));

        issueTypeCol.setCellFactory(f -> new TextAndGlyphCell<>(IssueType::getLocalizedName, IssueType::getGlyph));

        final TableColumn<Issue, IssuePriority> issuePriorityCol = createColumn("overviewpanel.issues.issue_priority", 90, i -> new SimpleObjectProperty<>(i.getPriority()));

        issuePriorityCol.setCellFactory(f -> new TextAndGlyphCell<>(IssuePriority::getLocalizedName, IssuePriority::getGlyph));

        percentColumn.setCellFactory(f -> new PercentageCell<>());
        segmentsColumn.setCellFactory(f -> new SegmentBarCell(source));
        previousColumn.setCellFactory(f -> new NumberCell<>());
        changeColumn.setCellFactory(f -> new ColouredCountCell<>(ChangeColour.NEGATIVE_GREEN));
        // Segment bars are turned off for sorting because their cell value is the issue object,
        // not a number.
        segmentsColumn.setSortable(false);

        final TableColumn<Issue, Number> dataColumn = createColumn("overviewpanel.issues.urls", 60, i -> new SimpleObjectProperty<>(i.getOccurrences()));

        dataColumn.setCellFactory(f -> new NumberCell<>());

        final TableColumn<Issue, String> nameColumn = createColumn("overviewpanel.issues.issue_name", 200, i -> new SimpleStringProperty(i.getDetail()));

        // The columns are added through the sorter together with the config's saved sort order
        // rather than directly.
        rowUpdater.runSilently(() -> table.getColumns().addAll(List.of(nameColumn, issueTypeCol, issuePriorityCol, segmentsColumn, dataColumn, percentColumn, previousColumn, changeColumn)), model.sort());

        refresh();

        return table;
    }

    /** {@inheritDoc} */
    @Override
    public final void refresh() {
        final boolean diff = source.isCrawlDiff();

        // Segment bars appear only when the source reports isFirst(). Percent of total appears
        // outside diffs, while previous URLs and change appear only in a diff.
        segmentsColumn.setVisible(source.isFirst());
        percentColumn.setVisible(!diff);
        previousColumn.setVisible(diff);
        changeColumn.setVisible(diff);

        // Filtering happens here, before the limit is applied by the sorter.
        final List<Issue> rows = source.getRows().stream().filter(model::matches).toList();

        // The sorter receives the issues, a matching list of row data in the same order, and the
        // config's row limit.
        rowUpdater.setItems(
                rows,
                rows.stream().map(this::toRowData).toList(),
                model.limit()
        );

        // Refresh the table only when the segment data has changed.
        final List<List<ColumnSpec>> segRows = source.isFirst() ? table.getItems().stream().map(i -> {
                    final SeoElementFilterKey filterKey = i.getFilterKey();

                    return source.getSegments(filterKey).stream().map(s -> new ColumnSpec(s.segment().getIdx(), s.segment().getName(), s.segment().getRgbColour(), s.count())).toList();
                }).toList() : List.of();
        // A redraw is needed because cells may not update when the items are unchanged but their
        // segment counts differ. For example, the same issues with one segment count going from 3
        // to 5 give an unequal snapshot and trigger table.refresh().
        if (!segRows.equals(lastRows)) {
            this.lastRows = segRows;

            table.refresh();
        }
    }

    /**
     * Creates row data for the given issue.
     */
    private ElementRow toRowData(final Issue issue) {
        // Each row's data includes the derived percent of total and previous-crawl values along
        // with the issue's own fields.
        return new ElementRow(
                issue.getFilterKey(),
                issue.getDetail(),
                issue.getType(),
                issue.getPriority(),
                issue.getOccurrences(),
                source.percentOfRow(issue),
                source.previousRow(issue)
        );
    }

    /**
     * Provides the percentage of total value for the given row.
     */
    private ObservableValue<Number> percentCellValue(final Issue row) {
        final OptionalDouble value = source.percentOfRow(row);

        // An empty result becomes null, which PercentageCell shows as a blank cell.
        return new SimpleObjectProperty<>(value.isPresent() ? value.getAsDouble() : null);
    }

    /**
     * Provides the previous value for the given row.
     */
    private ObservableValue<Number> previousCellValue(final Issue row) {
        // The end of the previous-row range is shown as the previous URL count. If there is no
        // previous row, the cell gets null and stays blank.
        return new SimpleObjectProperty<>(source.previousRow(row).map(Range2::end).orElse(null));
    }

    /**
     * Provides the delta between the current value and the previous value.
     */
    private ObservableValue<Number> changeCellValue(final Issue row) {
        // The length of the same range is shown as the change, and it is null when there is no
        // previous row.
        return new SimpleObjectProperty<>(source.previousRow(row).map(Range2::length).orElse(null));
    }

    /**
     * Constructs a column with stable ID and localized header text.
     *
     * @param key Localization key resolved for header and ID
     * @param width Preferred column width in pixels
     * @param extractor Decides which value to render for the row
     */
    private static <T> TableColumn<Issue, T> createColumn(final String key, final double width, final Function<Issue, ObservableValue<T>> extractor) {
        final TableColumn<Issue, T> column = new TableColumn<>(Messages.translate(key));

        column.setCellValueFactory(p -> extractor.apply(p.getValue()));
        column.setPrefWidth(width);
        // The ID is the untranslated key, so it stays the same whatever the display language,
        // while the header text is translated.
        column.setId(key);

        return column;
    }
}

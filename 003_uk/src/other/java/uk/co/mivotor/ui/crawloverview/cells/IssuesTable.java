/*
 * Builds the issues overview table. Each refresh discards the existing columns and recreates the
 * issue name, type, priority, an optional segments bar, URL count and percent-of-total columns,
 * sorted by priority and then by URL count descending. Whether segments are shown decides both the
 * extra column and the issue column's width. clearFilter relabels the four severity toggle buttons
 * with counts taken from the CRAWL issue list, whatever comparison view is active.
 */
package uk.co.mivotor.ui.crawloverview.cells;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElement;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.issues.IssueType;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.stats.StatsRow;
import uk.co.mivotor.ui.crawloverview.issues.IssueColumns;
import uk.co.mivotor.ui.crawloverview.issues.OverviewPanel;
import uk.co.mivotor.ui.crawloverview.issues.SeverityToggles;

/*
 * Table view of issues with type, priority, URL count and percentage columns,
 * plus a segments column when segments are configured.
 */
final class IssuesTable extends OverviewPanel {
    private static final String SEGMENTS_KEY = "table.column.segments";

    IssuesTable(final TableView<StatsRow> table, final SeverityToggles typeButtons, final SeoElementPanel tabs, final CrawlSessionResults results, final LimitsManager issues) {
        super(table, typeButtons, tabs, results, issues);
    }

    @Override
    public final void refresh() {
        // The segments layout is used only when hasSegments holds; both of its checks are below.
        final boolean multiCrawl = hasSegments(results);

        // The narrower issue column (150 instead of 250) leaves room for the segments bar column.
        final TableColumn<StatsRow, String> issueColumn = IssueColumns.issueNameColumn(multiCrawl ? 150 : 250);

        final TableColumn<StatsRow, IssueType> typeColumn = IssueColumns.sizedColumn(
            "overviewpanel.issues.issue_type",
            (row) -> new SimpleObjectProperty<IssueType>(row.getIssue().getGlyph()),
            IssueCell::new,
            75d);

        final TableColumn<StatsRow, ?> priorityColumn = IssueColumns.sizedColumn(
            "overviewpanel.issues.issue_priority",
            (row) -> new SimpleObjectProperty<>(row.getIssue().getPriority()),
            ProblemTypeFilter::new,
            75d);

        final TableColumn<StatsRow, Number> countColumn = IssueColumns.sizedColumn(
            "overviewpanel.issues.urls",
            (row) -> new SimpleIntegerProperty(row.getIssue().getUrlCount()),
            NumberCell::new,
            50d);

        // With the sort order set below, rows are ordered by priority first and, within equal
        // priority, by URL count from highest to lowest.
        countColumn.setSortType(TableColumn.SortType.DESCENDING);

        final TableColumn<StatsRow, Number> percentColumn = IssueColumns.sizedColumn(
            "overviewpanel.issues.percent_of_total",
            (row) -> {
                // The percent is the number of URLs in the current scoped list for this row's key,
                // over the element's default value for the same key. The denominator is raised to
                // the list size when smaller, so 30 listed URLs against a default of 20 are
                // measured against 30 and the ratio never exceeds one.
                final int issueCount = segmentCount();
                final UrlListView urls = results.getScopedUrls(issueCount, CrawlDiffType.CURRENT, row.getKey());
                final SeoElement type = results.getTab(row.getKey().getElement());
                final int urlCount = type.getDefaultValue(issueCount, CrawlDiffType.CURRENT, row.getKey());
                final int size = urls.size();

                return new SimpleDoubleProperty(PercentageUtils.percentage(size, Math.max(size, urlCount)));
            },
            PercentCell::new,
            50d);

        // Clearing first keeps repeated refreshes from stacking duplicate columns.
        table.getColumns().clear();
        table.getSortOrder().add(priorityColumn);
        table.getSortOrder().add(countColumn);

        table.getColumns().add(issueColumn);
        table.getColumns().add(typeColumn);
        table.getColumns().add(priorityColumn);

        // The segments column sits between priority and URL count and cannot be sorted. Its cells
        // read the segment list through a supplier each time they need it, so they see the config
        // as it is at that moment.
        if (multiCrawl) {
            final TableColumn<StatsRow, Number> segmentsColumn = new TableColumn<>(Messages.translate(SEGMENTS_KEY));
            segmentsColumn.setSortable(false);
            segmentsColumn.setCellValueFactory((row) -> new SimpleIntegerProperty(row.getValue().getIssue().getUrlCount()));
            segmentsColumn.setCellFactory((column) -> new SegmentBarCell(limits, () -> results.getSpiderConfig().getSegmentsConfig().getSegments()));
            segmentsColumn.setPrefWidth(100);

            table.getColumns().add(segmentsColumn);
        }

        table.getColumns().add(countColumn);
        table.getColumns().add(percentColumn);

        // Constrain columns to the table width
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
    }

    /**
     * Only the button labels change here; each is a translated message filled with the matching
     * count.
     */
    @Override
    public final void clearFilter() {
        // Button counts are taken from the crawl storage
        final ObservableList<StatsRow> crawl = limits.getIssuesFor(DiffType.CRAWL).getIssues(segmentCount());
        final IssueCounts counts = IssueCounts.fromList(crawl);

        severityToggles.getIssueButton().setText(Messages.translate("overviewpanel.issues.issues", counts.getIssues()));
        severityToggles.getWarningButton().setText(Messages.translate("overviewpanel.issues.warnings", counts.getWarnings()));
        severityToggles.getOpportunityButton().setText(Messages.translate("overviewpanel.issues.opportunities", counts.getOpportunities()));
        severityToggles.getTotalButton().setText(Messages.translate("overviewpanel.issues.total", counts.getTotal()));
    }

    /**
     * @return Whether the segments config has segments and its id is 1.
     */
    private static boolean hasSegments(final CrawlSessionResults results) {
        final SpiderSegmentsConfig segments = results.getSpiderConfig().getSegmentsConfig();

        // Both conditions must hold; a config with segments but a different next segment id gets
        // the layout without segments.
        if ((segments.hasSegments() && segments.getNextSegmentId() == 1)) {
            return true;
        }

        return false;
    }
}

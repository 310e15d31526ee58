/*
 * Content of the issues tab. updateView refreshes the severity toggle labels from the current
 * issue list. The issues, warnings, opportunities and total counts include only summaries whose
 * primary issue is reported under the crawl session's override config. The remaining button shows
 * how many summaries are not reported. refresh rebuilds the columns: name, type, priority, an
 * optional segment bar, URL count and percentage. It sorts by priority, then URL count. The table,
 * toggles, results and limits are fields inherited from OverviewPanel.
 */
package uk.co.mivotor.ui.crawloverview.issues;

import java.util.List;
import java.util.function.Supplier;

import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import seo.spider.config.IssueOverridesConfig;
import seo.spider.config.SpiderSegmentsConfig;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.SeoElementPanel;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.issues.IssueType;

/**
 * The content of the tab panel displaying an overview of issues detected during the crawl.
 *
 */
final class IssueOverviewPanel extends OverviewPanel {

    /**
     * This is called on every updateView, so the counts reflect whatever list it returns at that
     * moment.
     */
    private final Supplier<List<FilterSummary>> issuesSupplier;

    /**
     * Creates the issues overview panel.
     *
     * @param table          The table showing the issues.
     * @param toggles        The severity toggle buttons.
     * @param panel          The SEO element panel.
     * @param session        The crawl session results.
     * @param licence        The limits manager.
     * @param issuesSupplier Supplies the issues to show.
     */
    IssueOverviewPanel(TableView<FilterSummary> table,
                       SeverityToggles toggles,
                       SeoElementPanel panel,
                       CrawlSessionResults session,
                       LimitsManager licence,
                       Supplier<List<FilterSummary>> issuesSupplier) {
        super(table, toggles, panel, session, licence);
        this.issuesSupplier = issuesSupplier;
    }

    /**
     * Refresh all the button counts, reflecting changes to current retrieved set of issues.
     */
    @Override
    public final void updateView() {
        var issues = issuesSupplier.get();
        // Limit reported issues used for summary counts
        var config = results.getSession(DiffType.CRAWL).getConfig();
        IssueOverridesConfig issueOverridesConfig = config.getIssueOverridesConfig();
        // Filtering happens before counting, so an unreported issue is missing from all four
        // counts, including total.
        List<Issue> reportedIssues = issues.stream().map(FilterSummary::getPrimaryItem)
                .filter(issue -> issueOverridesConfig.isReported(issue.getFilterKey()))
                .toList();
        IssueCounts counts = IssueCounts.fromIssues(reportedIssues);
        severityToggles.getIssueButton().setText(Messages.translate("overviewpanel.issues.issues", counts.issues()));
        severityToggles.getWarningButton().setText(Messages.translate("overviewpanel.issues.warnings", counts.warnings()));
        severityToggles.getOpportunityButton().setText(Messages.translate("overviewpanel.issues.opportunities", counts.opportunities()));
        severityToggles.getAllButton().setText(Messages.translate("overviewpanel.issues.total", counts.total()));
        // This counts over the full, unfiltered list. For example, 40 summaries of which 3 are not
        // reported show 3 here.
        long numberDisabled = issues
                .stream()
                .filter(issue -> !issueOverridesConfig.isReported(issue.getKey()))
                .count();
        severityToggles.getTotalButton().setText(Messages.translate("overviewpanel.issues.disabled", numberDisabled));
    }

    @Override
    public final void refresh() {
        // With the segment column shown, the name column gives up 100 of its 250 width, which
        // matches the segment column's preferred width of 100.
        double mainColumnWidth = isSegmentColumnVisible(results) ? 150.0 : 250.0;
        TableColumn<FilterSummary, String> issueNameColumn = IssueColumns
                .issueNameColumn(mainColumnWidth);
        TableColumn<FilterSummary, IssueType> issueTypeColumn = IssueColumns
                .sizedColumn("overviewpanel.issues.issue_type",
                        key -> new SimpleObjectProperty<>(key.getPrimaryItem().getType()),
                        IssueTypeCell::new,
                        75);
        TableColumn<FilterSummary, IssuePriority> issuePriorityColumn = IssueColumns
                .sizedColumn("overviewpanel.issues.issue_priority",
                        key -> new SimpleObjectProperty<>(key.getPrimaryItem().getPriority()),
                        IssuePriorityCell::new,
                        75);
        TableColumn<FilterSummary, Number> urlColumn = IssueColumns
                .sizedColumn("overviewpanel.issues.urls",
                        key -> new SimpleIntegerProperty(key.getPrimaryItem().getOccurrences()),
                        NumberTableCell::new,
                        50);
        // As the secondary sort key, the descending order puts issues affecting more URLs first
        // within each priority.
        urlColumn.setSortType(TableColumn.SortType.DESCENDING);
        TableColumn<FilterSummary, Number> percentageColumn = IssueColumns
                .sizedColumn("overviewpanel.issues.percent_of_total",
                        key -> {
                            var sessionResults = results;
                            int segmentId = segmentCount();
                            CrawlDiffType diffType = CrawlDiffType.CURRENT;
                            FilterSummary filterSummary = key;
                            var urlListView = sessionResults.getFilterResult(segmentId, diffType, filterSummary.getKey());
                            var seoElement = sessionResults.getTab(filterSummary.getKey().getTab());
                            int potentialRows = seoElement.getRowCount(segmentId, diffType, filterSummary.getKey());
                            int failedRows = urlListView.size();
                            // Keep the percentage at or below 100
                            int totalRows = Math.max(failedRows, potentialRows);
                            double percentage = PercentageUtils.percentage(failedRows, totalRows);
                            return new SimpleDoubleProperty(percentage);
                        },
                        PercentCell::new,
                        50);
        // Columns are cleared before being re-added, so repeated refresh calls don't duplicate
        // them.
        table.getColumns().clear();
        // Priority is the primary sort key and URL count the secondary one.
        table.getSortOrder().add(issuePriorityColumn);
        table.getSortOrder().add(urlColumn);
        table.getColumns().add(issueNameColumn);
        table.getColumns().add(issueTypeColumn);
        table.getColumns().add(issuePriorityColumn);
        boolean segmentColumnVisible = isSegmentColumnVisible(results);
        // When shown, the segment column sits between priority and the URL count.
        if (segmentColumnVisible) {
            TableColumn<FilterSummary, Number> segmentColumn = new TableColumn<>(Messages
                    .translate("table.column.segments"));
            segmentColumn.setSortable(false);
            // The segment bar takes the number of segments from the spider configuration
            segmentColumn.setCellValueFactory(c -> new SimpleIntegerProperty(c.getValue().getPrimaryItem().getOccurrences()));
            // SegmentBarCell gets a supplier rather than a list, so the segments config is read
            // when the cell asks for it, not when the column is built.
            segmentColumn.setCellFactory(c -> new SegmentBarCell(limits, () -> results.getSpiderConfig().getSegmentsConfig().getSegments()));
            segmentColumn.setPrefWidth(100);
            table.getColumns().add(segmentColumn);
        }
        table.getColumns().add(urlColumn);
        table.getColumns().add(percentageColumn);
        // The last column, the percentage, absorbs any spare or missing width.
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
    }

    /**
     * The segment column is shown only when segments are configured and getNextSegmentId() returns
     * exactly 1.
     */
    private static boolean isSegmentColumnVisible(CrawlSessionResults session) {
        SpiderSegmentsConfig spiderSegmentsConfig = session.getSpiderConfig().getSegmentsConfig();
        return spiderSegmentsConfig.hasSegments()
                && spiderSegmentsConfig.getNextSegmentId() == 1;
    }
}

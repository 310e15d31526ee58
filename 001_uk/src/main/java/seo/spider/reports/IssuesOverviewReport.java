/*
 * Writes the issues overview: a fixed header, then one row per issue with its name, type,
 * priority, occurrences, share of URLs and help texts. The issue list comes from a synchronous
 * LimitsManager by one of two routes, chosen by the context flags. Both routes are filtered by the
 * search text. The manager is opened for each segment write and closed when the rows are done.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import seo.spider.config.IssueOverridesConfig;
import seo.spider.config.SegmentInfo;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.stats.PercentageUtils;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.utils.ValidationResult;

final class IssuesOverviewReport extends ReportWriter<OverviewReport> {
    IssuesOverviewReport(OverviewReport className) {
        super(Messages.translate("report.issues_overview.report_name"), className);
    }

    @Override
    protected final void writeSegment(SegmentInfo segmentInfo, uk.co.mivotor.utils.export.ReportWriter self) {
        self.writeRow(List.of(Messages.translate("overviewpanel.issues.issue_name"),
                Messages.translate("overviewpanel.issues.issue_type"),
                Messages.translate("overviewpanel.issues.issue_priority"),
                Messages.translate("overviewpanel.issues.urls"),
                Messages.translate("overviewpanel.issues.percent_of_total"),
                Messages.translate("overviewpanel.issues.description.title"),
                Messages.translate("overviewpanel.issues.howtofix.title"),
                Messages.translate("report.accessibility.heading.help_url")));
        checkCancelled(self);
        // Try-with-resources closes the manager even if a cancellation check throws.
        try (LimitsManager limitsManager = LimitsManager.createSynchronous(context.getResults())) {
            List<Issue> issues;
            // With either flag set, issues come from the current summary rows, where override
            // settings apply; otherwise they come from the crawl limits.
            if (context.isShowAll() || context.isOnlyReported()) {

                int segmentNumber = context.getResults().getSegmentCount();
                IssueOverridesConfig issueOverridesConfig = context.getResults().getSession(DiffType.CRAWL).getConfig().getIssueOverridesConfig();

                // Unless show-all is set, summaries with no primary count are dropped. An issue
                // stays only when its isReported result differs from the only-reported flag, so
                // with that flag set an issue whose isReported gives false is kept. The type
                // filter is skipped under only-reported and when no type is chosen.
                issues = limitsManager.buildCurrentRows(segmentNumber).stream()
                        .filter(summary -> context.isShowAll() || summary.getPrimaryCount() > 0)
                        .map(FilterSummary::getPrimaryItem)
                        .filter(issue -> issueOverridesConfig.isReported(issue.getFilterKey()) != context.isOnlyReported())
                        .filter(issue -> context.isOnlyReported() || context.getIssueType() == null || issue.getType() == context.getIssueType())
                        .filter(this::matchesSearch)
                        .toList();
            } else {
                // This route ignores the override config and filters only by type and search text.
                issues = limitsManager.limitsFor(DiffType.CRAWL)
                        .getItems(context.getResults().getSegmentCount())
                        .stream()
                        .filter(issue -> context.getIssueType() == null || issue.getType() == context.getIssueType())
                        .filter(this::matchesSearch)
                        .toList();
            }

            for (Issue issue : issues) {
                String name = issue.getDetail();
                String type = issue.getType().getLocalizedName();
                String priority = issue.getPriority().getLocalizedName();
                Integer occurrences = issue.getOccurrences();
                int segmentNumber = context.getResults().getSegmentCount();
                // Number of URLs in the current crawl side of the issue's filter.
                int numberOfUrlsFilteredByIssue = context.getResults().getFilterResult(segmentNumber, CrawlDiffType.CURRENT, issue.getFilterKey()).size();
                AbstractSeoElement seoElement = context.getResults().getTab(issue.getFilterKey().getTab());
                int numOfUrlsForIssueElement = seoElement.getRowCount(segmentNumber, CrawlDiffType.CURRENT, issue.getFilterKey());

                // The denominator is never below the numerator. With 30 filtered URLs and a tab
                // row count of 20, the denominator is 30, not 20.
                double percentage = PercentageUtils.percentage(numberOfUrlsFilteredByIssue, Math.max(numberOfUrlsFilteredByIssue, numOfUrlsForIssueElement));
                // Occurrences come from the issue, not from the filtered URL count. A null help
                // text becomes an empty cell.
                self.appendRow(List.of(name, type, priority, occurrences, percentage, issue.getMessage(), issue.getTitle(), Objects.requireNonNullElse(issue.getHelpText(), "")));
                checkCancelled(self);
            }
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return ValidationResult.VALID;
    }

    /**
     * An empty search text matches every issue.
     */
    private boolean matchesSearch(Issue issue) {
        // Both the detail and the search text are lower-cased, so matching ignores case.
        return context.getSearchText().isEmpty() || issue.getDetail().toLowerCase(Locale.ROOT).contains(context.getSearchText().toLowerCase(Locale.ROOT));
    }
}

/*
 * Writes a CSV summary comparing issue counts between the current and previous crawl sessions.
 * writeSegment writes a fourteen-column header and asks a LimitsManager for one FilterSummary per
 * issue. It then filters those summaries by the context's reported mode, show-all flag, issue type
 * and search text, and appends one row per remaining issue. The LimitsManager is opened in
 * try-with-resources, so it is closed even when writing throws.
 */
package seo.spider.reports;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import seo.spider.config.IssueOverridesConfig;
import seo.spider.config.SegmentInfo;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.dispatch.FilterSummary;
import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.utils.utils.ValidationResult;

final class IssuesDiffSummaryReport extends ReportWriter<OverviewReport> {
    IssuesDiffSummaryReport(OverviewReport context) {
        super(Messages.translate("report.issues_diff_summary.report_name"), context);
    }

    @Override
    protected final void writeSegment(SegmentInfo segInfo, uk.co.mivotor.utils.export.ReportWriter csvWriter) {
        // Header labels are translated, and each data row below supplies its values in this same
        // order.
        csvWriter.writeRow(List.of(
                Messages.translate("overviewpanel.issues.issue_name"),
                Messages.translate("overviewpanel.issues.issue_type"),
                Messages.translate("overviewpanel.issues.issue_priority"),
                Messages.translate("overviewpanel.issues.current_urls"),
                Messages.translate("overviewpanel.issues.previous_urls"),
                Messages.translate("overviewpanel.issues.change"),
                Messages.translate("overviewpanel.issues.percent_change"),
                Messages.translate("overviewpanel.issues.added"),
                Messages.translate("overviewpanel.issues.new"),
                Messages.translate("overviewpanel.issues.removed"),
                Messages.translate("overviewpanel.issues.missing"),
                Messages.translate("overviewpanel.issues.description.title"),
                Messages.translate("overviewpanel.issues.howtofix.title"),
                Messages.translate("report.accessibility.heading.help_url")
        ));

        try (LimitsManager limits = LimitsManager.createSynchronous(context.getResults())) {
            List<FilterSummary> ats = limits.buildDiffRows(context.getResults().getSegmentCount());

            // Overrides are read per session, so an issue can be reported in one crawl and not in
            // the other.
            IssueOverridesConfig currentIssueOverrides = context.getResults().getSession(DiffType.DIFF_CURRENT).getConfig().getIssueOverridesConfig();
            IssueOverridesConfig previousIssueOverrides = context.getResults().getSession(DiffType.DIFF_PREVIOUS).getConfig().getIssueOverridesConfig();


            List<FilterSummary> filtered;
            // Example for this branch: an issue with 5 current URLs and 0 previous URLs, with
            // show-all off, is kept only when the current overrides do not report it, whatever the
            // previous overrides say. This branch applies no issue-type filter.
            if (context.isOnlyReported()) {
                // Keep an issue when either crawl side has URLs for it and overrides it as not reported
                filtered = ats.stream()
                        .filter(at -> ((context.isShowAll() || at.getPrimaryCount() > 0) && !currentIssueOverrides.isReported(at.getKey()))
                                || ((context.isShowAll() || at.getFallbackCount() > 0) && !previousIssueOverrides.isReported(at.getKey())))
                        .filter(this::matchesSearch)
                        .toList();
            } else {
                // An issue is kept when either side has URLs or show-all is on, and only if the
                // current session's overrides report it; the previous overrides are not consulted.
                // A null issue type from the context lets every type through.
                filtered = ats.stream()
                        .filter(at -> at.getPrimaryCount() > 0 || at.getFallbackCount() > 0 || context.isShowAll())
                        .filter(at -> currentIssueOverrides.isReported(at.getKey()))
                        .filter(at -> context.getIssueType() == null || at.getItemType() == context.getIssueType())
                        .filter(this::matchesSearch)
                        .toList();
            }

            for (FilterSummary at : filtered) {
                // List.of rejects null elements, hence the default for the tooltip. The fourteen
                // values line up with the header by position, with the primary count under current
                // URLs and the fallback count under previous URLs.
                csvWriter.appendRow(List.of(
                        at.getName(),
                        at.getItemType().getLocalizedName(),
                        at.getItemKind().getLocalizedName(),
                        at.getPrimaryCount(),
                        at.getFallbackCount(),
                        at.getDifference(),
                        at.getPercentChange(),
                        at.getOkCount(),
                        at.getWarnCount(),
                        at.getErrorCount(),
                        at.getTotalCount(),
                        at.getPath(),
                        at.getDescription(),
                        Objects.requireNonNullElse(at.getTooltip(), "")
                ));

                // Cancellation is checked after every written row.
                checkCancelled(csvWriter);
            }
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        return ValidationResult.VALID;
    }

    private boolean matchesSearch(FilterSummary at) {
        if (!context.getSearchText().isEmpty()) {
            // The name and the search text are lower-cased with Locale.ROOT. An empty search text
            // matches every issue.
            if (!at.getName().toLowerCase(Locale.ROOT).contains(context.getSearchText().toLowerCase(Locale.ROOT))) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Builds the accessibility summary export, with one row per enabled accessibility rule that has at
 * least one violating URL in the current segment, ordered by the most violating URLs first.
 * writeSegment writes the translated header and makes a ReportRequest for every selectable WCAG
 * category and each of its filter keys that has a rule name. It keeps the requests enabled in the
 * crawl settings and maps each one through buildRow. buildRow reads the totalUrlCount field, so
 * that field must be set before any rows are built. createFinalTask refuses the report when
 * accessibility inspection is off.
 */
package seo.spider.reports;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.accessibility.WcagLevelMapping;
import uk.co.mivotor.seospider.axe.AxeCoreIssue;
import uk.co.mivotor.seospider.axe.AccessibilityRuleNames;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.accessibility.AccessibilityResultStore;
import uk.co.mivotor.seospider.accessibility.Impact;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.issues.IssueDefinitions;
import uk.co.mivotor.seospider.issues.IssuePriority;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class AccessibilitySummaryReport extends ReportWriter<SpiderReportContext> {

    public AccessibilitySummaryReport(SpiderReportContext context) {
        super(Messages.translate("menu.reports.accessibility.summary"), context);
    }

    /**
     * Count of URLs in the all-accessibility filter for the segment being written. It is
     * reassigned at the start of each writeSegment, and buildRow uses it as the percentage
     * denominator.
     */
    private int totalUrlCount;

    @Override
    protected void writeSegment(SegmentInfo entry, uk.co.mivotor.utils.export.ReportWriter report) {
        report.writeRow(Arrays.asList(
                Messages.translate("report.accessibility.summary.heading.issue"),
                Messages.translate("report.accessibility.summary.heading.guidelines"),
                Messages.translate("report.accessibility.summary.heading.user_impact"),
                Messages.translate("report.accessibility.summary.heading.priority"),
                Messages.translate("report.accessibility.summary.heading.total_urls"),
                Messages.translate("report.accessibility.summary.heading.violations"),
                Messages.translate("report.accessibility.summary.heading.violation_percent"),
                Messages.translate("report.accessibility.summary.heading.sample_affected")
        ));
        List<LinkEntry> summaryLines;
        {
            CrawlSessionResults results = this.context.getResults();
            SpiderConfigPersistableState config = results.getSpiderConfig().getPersistableState();
            List<ReportRequest> filters = new ArrayList<>();
            // A filter key listed under more than one category gives one request per category.
            // Keys with no rule name are skipped, because ifPresent adds nothing for an empty
            // Optional.
            WcagCategory.getSelectableCategories().forEach(category ->
                    WcagLevelMapping.keysOf(category).forEach(filterKey ->
                            AccessibilityRuleNames.getRuleName(filterKey).ifPresent(ruleName ->
                                    filters.add(new ReportRequest(ruleName, filterKey, category)))));

            // Disabled issues produce no row at all, not even a zero row.
            List<ReportRequest> enabledFilters = filters.stream()
                    .filter(f -> IssueDefinitions.isEnabled(f.filterKey(), config)).toList();
            // This must run before the map on the next statement. buildRow divides by this field,
            // so building rows first would use the previous segment's count or zero.
            this.totalUrlCount = results.getFilterResult(results.getSegmentCount(), this.context.getSeoElements(), SeoElementFilterKey.ACCESSIBILITY_ALL).size();
            // Rows with no violating URLs are dropped and the rest are sorted by descending count.
            // Since the stream is ordered and sorted is stable, ties keep their category-then-key
            // order.
            summaryLines = enabledFilters.stream().map(this::buildRow)
                    .filter(lineEntry -> lineEntry.index > 0)
                    .sorted(Comparator.comparingDouble(LinkEntry::getIndex).reversed())
                    .toList();
        }
        for (LinkEntry summaryLine : summaryLines) {
            report.appendRow(Arrays.<Serializable>asList(
                    summaryLine.source.filterKey().getLocalizedName(),
                    summaryLine.source.settings().getLocalizedName(),
                    summaryLine.linkType.getLocalizedName(),
                    summaryLine.position.getLocalizedName(),
                    this.totalUrlCount,
                    summaryLine.index,
                    summaryLine.ratio,
                    summaryLine.anchorText
            ));
            checkCancelled(report);
        }
    }

    @Override
    protected ValidationResult createFinalTask() {
        // Only the crawl setting for inspecting accessibility decides validity.
        if (this.context.getResults().getSpiderConfig().getCrawlConfig().getInspectAccessibility()) {
            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("report.accessibility.not_configured"));
    }

    private LinkEntry buildRow(ReportRequest request) {
        CrawlSessionResults results = this.context.getResults();
        // Priority is read from an issue created with a count of zero for this key under the
        // persisted settings.
        IssuePriority priority = IssueDefinitions.createIssue(0, request.filterKey(), results.getSpiderConfig().getPersistableState()).getPriority();
        int index;
        double ratio;
        UrlListView urls = results.getFilterResult(results.getSegmentCount(), this.context.getSeoElements(), request.filterKey());
        List<AbstractLink> links = urls.urls();
        index = links.size();
        // Gives a percentage of all accessibility URLs. For example, 25 violating URLs of 200
        // gives 100 * 25 / 200 = 12.5. The double cast avoids integer division, and a zero total
        // gives infinity instead of an exception.
        ratio = (double) 100 * index / this.totalUrlCount;
        Impact impactFilter = Impact.NULL;
        String anchor = "";
        if (index > 0) {
            // Only the first violating URL is inspected; it supplies both the sample address and
            // the impact shown for the whole rule.
            AbstractLink firstLink = links.getFirst();
            impactFilter = AccessibilityResultStore.loadResult(firstLink).map(axe -> {
                var mode = request.settings();
                // Searches violations for the request's own category first, matching rule id to
                // the request name; if none is found it searches all violations.
                List<AxeCoreIssue> checks = axe.getViolationsFor(Set.of(mode));
                Impact viewImpact = checks.stream().filter(rule -> rule.getRuleId().equals(request.name())).findAny()
                        .map(AxeCoreIssue::getImpact).orElse(Impact.NULL);
                if (viewImpact == Impact.NULL) {
                    viewImpact = axe.getViolations().stream().filter(rule -> rule.getRuleId().equals(request.name())).findAny()
                            .map(AxeCoreIssue::getImpact).orElse(Impact.NULL);
                }
                return viewImpact;
            }).orElseThrow();
            anchor = firstLink.getUrl();
        }
        return new LinkEntry(request, impactFilter, priority, index, ratio, anchor);
    }
}

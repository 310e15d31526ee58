/*
 * Builds the LCP request discovery report from each page's discovery audit. buildRows collects
 * records under the LCP request discovery filter key. The row writer produces exactly one row per
 * page from the audit's three flags, its first selector label and its first snippet. formatSavings
 * returns the audit's issue summary text instead of a number, and getSavings returns the audit
 * score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.ScoredAudit;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;

public final class LcpDiscoveryReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("pagespeed.column.insight.lcp_lazy_load"),
                ReportColumn.of("pagespeed.column.insight.lcp_fetch_priority"),
                ReportColumn.of("pagespeed.column.insight.lcp_request_discoverable"),
                ReportColumn.of("report.pagespeed.heading.selector"),
                ReportColumn.of("report.pagespeed.heading.snippet")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.insight.lcp_discovery");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.insight.lcp_discovery");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.lcpRequestDiscoveryKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (response, rowSink, seoElements) -> {
            // The audit is fetched once and reused for all five values, so the whole row comes
            // from the same audit object.
            ScoredAudit lcpDiscovery = response.getLighthouseResult().getAudits().lcpDiscovery();
            // Each flag may be null; mapping it to an empty string keeps the row at the six-column
            // width of getColumns with no null cells.
            String eagerlyLoaded = Objects.requireNonNullElse(lcpDiscovery.getEagerlyLoadedFlag(), "");
            String priorityHinted = Objects.requireNonNullElse(lcpDiscovery.getPriorityHintedFlag(), "");
            String requestDiscoverable = Objects.requireNonNullElse(lcpDiscovery.getRequestDiscoverableFlag(), "");
            // Only the first label and snippet are shown; an absent Optional becomes "", so a page
            // with no identified element still gets a row.
            String selector = lcpDiscovery.getFirstLabel().orElse("");
            String snippet = lcpDiscovery.getFirstSnippet().orElse("");

            rowSink.addRow(Arrays.asList(
                    seoElements.getSourceUrl(),
                    eagerlyLoaded,
                    priorityHinted,
                    requestDiscoverable,
                    selector,
                    snippet
            ));
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().lcpDiscovery().getIssueSummary();
    }

    @Override
    public final Double getSavings(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().lcpDiscovery().getScore();
    }
}

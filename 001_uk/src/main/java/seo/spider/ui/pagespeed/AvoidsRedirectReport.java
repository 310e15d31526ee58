/*
 * Builds the redirect-count report for pages in the document-latency PageSpeed filter. buildRows
 * picks the pages, and rowFiller writes one row per page with its URL and the insight's redirect
 * count. formatValue and score2 read that same count for the summary value and a pass/fail score.
 * All three reach the value through the same getter chain on the Lighthouse audits, so the table,
 * summary and score agree.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.LineWriter;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.RedirectsAudit;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.PageSpeedFilter;
import uk.co.mivotor.seospider.i18n.Messages;

public final class AvoidsRedirectReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> headings() {
        return List.of(
            ReportColumn.ofString("report.pagespeed.heading.source_page"),
            ReportColumn.ofString("pagespeed.column.insight.no_of_redirects")
        );
    }

    @Override
    public final String menuTitle() {
        return Messages.translate("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public final String menuTitleString() {
        return Messages.translateRaw("pagespeed.column.insight.no_of_redirects");
    }

    @Override
    public final List<AbstractLink> buildRows(CrawlSessionResults results, CrawlDiffType filter) {
        // Rows come from the DOCUMENT_LATENCY filter, queried with the session's segment count and
        // the caller's diff type.
        return results.getFilterResult(results.getSegmentCount(), filter, PageSpeedFilter.DOCUMENT_LATENCY).urls();
    }

    @Override
    public final LineWriter rowFiller() {
        return (auditResult, println, currentRow) -> {
            final String noRedirects = auditResult.getLighthouseResult().getAudits().getDocumentLatencyInsight().getNoRedirects();
            println.writeRow(Arrays.asList(currentRow.getUrl(), noRedirects));
        };
    }

    @Override
    public final String formatValue(PageSpeedResponse summary) {
        return summary.getLighthouseResult().getAudits().getDocumentLatencyInsight().getNoRedirects();
    }

    @Override
    public final Double score2(PageSpeedResponse audit) {
        // The score is binary: 0.0 when RedirectsAudit judges the formatted redirect count as not
        // avoiding redirects, otherwise 1.0.
        return RedirectsAudit.isNotAvoidingRedirects(formatValue(audit)) ? 0.0 : 1.0;
    }
}

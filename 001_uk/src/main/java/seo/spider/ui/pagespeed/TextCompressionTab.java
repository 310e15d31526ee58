/*
 * Builds a report of whether each page applies text compression, for pages the DOCUMENT_LATENCY
 * PageSpeed filter matched. rowFiller writes one CSV row per page with the compression value from
 * the document-latency insight. formatValue shows that same value, and score2 derives a score from
 * it.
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

public final class TextCompressionTab extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> headings() {
        // The second column reuses the insight's column label key, which is also the menu title
        // key.
        return List.of(
                ReportColumn.ofString("report.pagespeed.heading.source_page"),
                ReportColumn.ofString("pagespeed.column.insight.applies_text_compression"));
    }

    @Override
    public String menuTitle() {
        return Messages.translate("pagespeed.column.insight.applies_text_compression");
    }

    @Override
    public String menuTitleString() {
        return Messages.translateRaw("pagespeed.column.insight.applies_text_compression");
    }

    @Override
    public List<AbstractLink> buildRows(CrawlSessionResults crawlSessionResults,
                                        CrawlDiffType diffType) {

        return crawlSessionResults.getFilterResult(crawlSessionResults.getSegmentCount(), diffType,
                PageSpeedFilter.DOCUMENT_LATENCY).urls();
    }

    @Override
    public LineWriter rowFiller() {
        return (response, csvWriter, page) -> {
            final var usesCompression = response.getLighthouseResult().getAudits().getDocumentLatencyInsight().getUsesCompression();
            // One row per page; the value is written unchanged from the insight.
            csvWriter.writeRow(Arrays.asList(page.getUrl(), usesCompression));
        };
    }

    @Override
    public String formatValue(PageSpeedResponse response) {
        return response.getLighthouseResult().getAudits().getDocumentLatencyInsight().getUsesCompression();
    }

    @Override
    public Double score2(PageSpeedResponse response) {
        // The score is derived from the formatValue text, so changing formatValue also changes the
        // score. RedirectsAudit.isNotCompressionApplied decides the result: 0.0 when it reports
        // true and 1.0 otherwise.
        final var notApplied = RedirectsAudit.isNotCompressionApplied(formatValue(response));
        return notApplied ? 0.0 : 1.0;
    }
}

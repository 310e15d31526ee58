/*
 * Builds the PageSpeed report of render blocking resources from a page's Lighthouse audit. Stored
 * rows are fetched through the render blocking filter key for the current config version, and the
 * row writer turns each audit item into one row. Page-level figures come from the same audit: the
 * millisecond saving from its numeric value, the savings value from its score, and the score from
 * the items' byte sizes.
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
import uk.co.mivotor.seospider.api.pagespeed.json.audit.WastedResource;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * PageSpeed report listing render blocking resources with their size and the milliseconds they
 * cost.
 */
final class RenderBlockingReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        // Column order has to match the value order in each row built by the row writer: source
        // page, resource URL, size, then milliseconds.
        return Arrays.asList(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_ms")
        );
    }

    @Override
    public final String getTitle() {
        // The title and its tooltip label share one message key and differ only in the lookup
        // method.
        return Messages.get("menu.report.pagespeed.insight.render_blocking_requests");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.insight.render_blocking_requests");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        // Only records stored under the render blocking filter key for the current config version
        // are returned.
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.renderBlockingKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        // Each resource item yields one row tagged with the page's source URL, so a page with
        // three blocking resources produces three rows.
        return (response, rowSink, seoElements) -> {
            // Items are iterated without null checks on the audit or its details.
            for (WastedResource item : response.getLighthouseResult().getAudits().renderBlockingResources().getDetails().getItems()) {
                // Missing sizes or timings become 0 so the integer columns never hold null; an
                // item of 512 bytes with no timing gives the row source, URL, 512, 0.
                rowSink.addRow(Arrays.asList(
                        seoElements.getSourceUrl(),
                        item.getUrl(),
                        Objects.requireNonNullElse(item.getTotalBytes(), 0),
                        Objects.requireNonNullElse(item.getWastedMs(), 0)
                ));
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse pageSpeedResponse) {
        // Adds the " ms" unit by hand; the formatter supplies only the number.
        return NumberFormats.MILLIS.format(getSavingsMsValue(pageSpeedResponse)) + " ms";
    }

    @Override
    final Integer getSavingsMs(PageSpeedResponse pageSpeedResponse) {
        // The page-level saving is the audit's own numeric value, not a sum of the items'
        // wastedMs.
        return pageSpeedResponse.getLighthouseResult().getAudits().renderBlockingResources().getNumericValue();
    }

    @Override
    public final Double getSavings(PageSpeedResponse pageSpeedResponse) {
        return pageSpeedResponse.getLighthouseResult().getAudits().renderBlockingResources().getScore();
    }

    @Override
    public final double getScore(PageSpeedResponse pageSpeedResponse) {
        // Score sums the resources' total bytes, not the time saved. For example, 2048 and 1024
        // give 3072. A null size here, as in the row writer, counts as 0.
        return pageSpeedResponse.getLighthouseResult().getAudits().renderBlockingResources().getDetails().getItems().stream()
            .mapToDouble(item -> item.getTotalBytes() == null ? 0 : item.getTotalBytes())
            .sum();
    }
}

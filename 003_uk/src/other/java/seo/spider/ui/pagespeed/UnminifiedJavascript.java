/*
 * Reports the JavaScript files flagged by the unminified-JavaScript audit in each PageSpeed
 * result. buildRows takes records under the unminified-JS filter key. The row writer adds one row
 * per audit item, with its URL, total bytes and wasted bytes. The remaining overrides all read
 * that same audit: getSavingsMs and getSavingsBytes expose its wasted milliseconds and overall
 * wasted bytes to the base class. formatSavings formats the inherited getSavingsMsValue, getScore
 * totals the item sizes and getSavings returns the audit's own score.
 */
package seo.spider.ui.pagespeed;

import java.util.Arrays;
import java.util.List;

import seo.spider.reports.RowWriter;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.PageSpeedFilter;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedResponse;
import uk.co.mivotor.seospider.api.pagespeed.json.audit.ResourceItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

final class UnminifiedJavascript extends PageSpeedReport {

    @Override
    public List<ReportColumn<?>> getColumns() {
        // Four columns, matched by position to the four values each writer call adds for an item.
        return Arrays.asList(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.url"),
                ReportColumn.ofInteger("report.pagespeed.heading.size"),
                ReportColumn.ofInteger("report.pagespeed.heading.potential_savings_bytes")
        );
    }

    @Override
    public String getTitle() {
        return Messages.get("menu.report.pagespeed.unminifiedjavascript");
    }

    @Override
    public String getTitleLabel() {
        return Messages.getTooltip("menu.report.pagespeed.unminifiedjavascript");
    }

    @Override
    public List<AbstractCacheableData> buildRows(ResultsManager results, RowSink sink) {
        return results.createElement(results.getConfigVersion(), sink,
                PageSpeedFilter.unminifiedJsKey).getRecords();
    }

    @Override
    public RowWriter getRowWriter() {
        return (results, sink, record) -> {
            // An audit with an empty item list writes no rows for that record.
            for (final ResourceItem item : results.getElementView()
                    .getLighthouseResult().getUnminifiedJsAudit()
                    .getDetails().getItems()) {
                sink.addRow(Arrays.asList(
                        record.getResults(),
                        item.getUrl(),
                        item.getTotalBytes(),
                        item.getWastedBytes()
                ));
            }
        };
    }

    @Override
    public String formatSavings(PageSpeedResponse response) {
        // Formats whatever the base class's getSavingsMsValue yields; 300 becomes the
        // NumberFormats.INTEGER text for 300 with " ms" appended.
        return NumberFormats.INTEGER.format(getSavingsMsValue(response)) + " ms";
    }

    @Override
    Integer getSavingsMs(PageSpeedResponse response) {
        // Package-private hook returning the audit's wasted milliseconds as an Integer.
        return response.getElementView().getLighthouseResult().getUnminifiedJsAudit()
                .getDetails().getWastedMs();
    }

    @Override
    public double getScore(PageSpeedResponse response) {
        // Sums total bytes, not wasted bytes, over every item. Items of 1000 and 2500 bytes give
        // 3500.0, and an empty list gives 0.0.
        return response.getElementView().getLighthouseResult().getUnminifiedJsAudit()
                .getDetails().getItems()
                .stream().mapToDouble(ResourceItem::getTotalBytes).sum();
    }

    @Override
    Integer getSavingsBytes(PageSpeedResponse response) {
        return response.getElementView().getLighthouseResult().getUnminifiedJsAudit()
                .getDetails().getOverallWastedBytes();
    }

    @Override
    public Double getSavings(PageSpeedResponse response) {
        // Returns the audit's score as-is, unlike the label-based reports above, which derive a
        // 0.0 or 1.0 flag.
        return response.getElementView().getLighthouseResult()
                .getUnminifiedJsAudit().getScore();
    }

}

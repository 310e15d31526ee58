/*
 * Builds the LCP breakdown report, listing each page's largest contentful paint timing split into
 * labelled subparts. Unlike the other reports here, it collects records under the all-records
 * filter key. It then writes one row per timed item with the source page, the subpart label and
 * its duration. formatSavings shows the breakdown audit's numeric value in milliseconds.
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
import uk.co.mivotor.seospider.api.pagespeed.json.audit.model.TimedItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class LcpBreakdownReport extends PageSpeedReport {

    @Override
    public final List<ReportColumn<?>> getColumns() {
        return List.of(
                ReportColumn.of("report.pagespeed.heading.source_page"),
                ReportColumn.of("report.pagespeed.heading.subpart"),
                ReportColumn.ofDouble("report.pagespeed.heading.duration")
        );
    }

    @Override
    public final String getTitle() {
        return Messages.get("menu.report.pagespeed.insight.lcp_breakdown");
    }

    @Override
    public final String getTitleLabel() {
        return Messages.get("menu.report.pagespeed.insight.lcp_breakdown");
    }

    @Override
    public final List<AbstractCacheableData> buildRows(ResultsManager rm, RowSink rowSink) {
        return rm.collect(rm.getConfigVersion(), rowSink, PageSpeedFilter.allKey).getRecords();
    }

    @Override
    public final RowWriter getRowWriter() {
        return (response, rowSink, seoElements) -> {
            String sourceUrl = seoElements.getSourceUrl();
            // Iterates the breakdown items directly, so a page contributes as many rows as the
            // audit lists subparts, and none when the list is empty.
            for (TimedItem item : response.getLighthouseResult().getAudits().lcpBreakdown().getItems()) {
                // Null labels become "" and null durations become 0d, a Double, so the value fits
                // the double-typed duration column.
                rowSink.addRow(Arrays.asList(
                        sourceUrl,
                        Objects.requireNonNullElse(item.getLabel(), ""),
                        Objects.requireNonNullElse(item.getDuration(), 0d)
                ));
            }
        };
    }

    @Override
    public final String formatSavings(PageSpeedResponse response) {
        // The numeric value goes through the millisecond number format and gets a literal " ms"
        // suffix.
        return NumberFormats.MILLIS.format(response.getLighthouseResult().getAudits().lcpBreakdown().getNumericValue()) + " ms";
    }

    @Override
    public final Double getSavings(PageSpeedResponse response) {
        return 1.5;
    }
}

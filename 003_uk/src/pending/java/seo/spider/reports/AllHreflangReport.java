package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HreflangElement;

import uk.co.mivotor.seospider.data.CrawledUrl;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.segments.SegmentLabels;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Writes one row per hreflang entry on each page that has hreflang, rather than one row per page.
 */
public final class AllHreflangReport extends seo.spider.reports.ReportWriter<ReportContext> {

    AllHreflangReport(final ReportContext reportContext) {
        super("All hreflang URL report", reportContext);
    }

    @Override
    protected final void writeRows(final SegmentInfo segmentInfo, final ReportWriter reportWriter) {

        // Write header
        final List<String> headers = new ArrayList<>();
        headers.add(Messages.translate("report.all_hreflang.heading.source"));
        // The segment column appears only when segments exist, and each row adds its cell under
        // that same condition so the columns stay aligned.
        if (context.hasSegments()) {
            headers.add(Messages.translate("table.column.source_segments"));
        }
        headers.add(Messages.translate("report.all_hreflang.heading.hreflang_alternate"));
        headers.add(Messages.translate("report.all_hreflang.heading.hreflang"));
        reportWriter.writeRow(headers);
        flush(reportWriter);

        // Write rows
        final UrlListView resources = context.getUrls(HreflangElement.containsHreflangKey);
        for (final CrawledUrl page : resources) {
            for (final LinkDetails relAttributes : page.getHreflangEntries()) {
                final List<String> row = new ArrayList<>();
                // The source value comes from the hreflang entry itself, not from the page's own
                // address.
                row.add(relAttributes.getSourceUrl());
                if (context.hasSegments()) {
                    row.add(SegmentLabels.forUrl(page));
                }
                row.add(relAttributes.getAlternateUrl());
                row.add(relAttributes.getHreflang());
                reportWriter.appendRow(row);
            }
            // Flushes once per page, after all of that page's entries have been written.
            flush(reportWriter);
        }
    }
}

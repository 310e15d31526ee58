/*
 * Writes, for each segment, a table of every hreflang annotation on pages matched by the
 * contains-hreflang filter. It writes one header row, then one row per link detail with its
 * source, the page's segment names when segments exist, the alternate URL and the hreflang value.
 * createFinalTask returns valid only when the crawl config both crawls and stores hreflang;
 * otherwise it returns an invalid result with a translated message.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;

import seo.spider.config.SegmentInfo;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.seospider.segments.SegmentUtils;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class AllHreflangReport extends seo.spider.reports.ReportWriter<ReportContext> {

    AllHreflangReport(final ReportContext reportContext) {
        super("All hreflang URL report", reportContext);
    }

    @Override
    protected final void writeSegment(final SegmentInfo segmentInfo, final ReportWriter reportWriter) {

        // Write header
        final List<String> headers = new ArrayList<>();
        headers.add(Messages.translate("report.all_hreflang.heading.source"));
        // The segment column appears only when the context has segments, and the same test guards
        // the row cell below, so header and rows keep the same width.
        if (context.hasSegments()) {
            headers.add(Messages.translate("table.column.source_segments"));
        }
        headers.add(Messages.translate("report.all_hreflang.heading.hreflang_alternate"));
        headers.add(Messages.translate("report.all_hreflang.heading.hreflang"));
        reportWriter.writeRow(headers);
        checkCancelled(reportWriter);

        // Write rows
        final UrlListView resources = context.getFilteredItems(HrefLangTab.CONTAINS_HREFLANG_FILTER);
        // A page with no link details writes no rows but still reaches the cancel check.
        for (final AbstractLink page : resources) {
            for (final LinkDetails relAttributes : page.getLinkDetails()) {
                final List<String> row = new ArrayList<>();
                row.add(relAttributes.getEncodedSource());
                if (context.hasSegments()) {
                    row.add(SegmentUtils.joinSegmentNames(page));
                }
                row.add(relAttributes.getUrl());
                // The link title holds the hreflang language.
                row.add(relAttributes.getTitle());
                reportWriter.appendRow(row);
            }
            // Checked once per page, after all of that page's entries have been written.
            checkCancelled(reportWriter);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        var config = context.getResults().getSpiderConfig().getCrawlConfig();
        // Both flags must be set, so crawling hreflang without storing it still gives the
        // not-configured message.
        if (config.getCrawlHreflang() && config.getStoreHreflang()) {
            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("report.hreflang.not_configured"));
    }
}

/*
 * Exports URLs listed under the missing return links hreflang element. Each URL expands into one
 * row per expected hreflang language, giving the source address, the expected language, the page's
 * primary language, the value from getLevel and a description string. Progress is published for
 * each URL before its rows are written.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HreflangElements;
import seo.spider.seoelements.HreflangLinks;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.utils.report.ReportWriter;

public final class HreflangMissingReturnLinksReport extends ExportTask<ReportContext> {

    HreflangMissingReturnLinksReport(final ReportContext reportContext) {
        super("hreflang missing return links report", reportContext);
    }

    @Override
    protected final void writeTable(final SegmentInfo segmentInfo, final ReportWriter writer) {
        writer.writeHeader(Arrays.asList(
                Messages.get("report.hreflang_missing_links.heading.url_missing_return"),
                Messages.get("report.hreflang_missing_links.heading.url_not_returning"),
                Messages.get("report.hreflang_missing_links.heading.expected"),
                Messages.get("report.hreflang_missing_links.heading.response_code"),
                Messages.get("report.hreflang_missing_links.heading.hreflang")));
        writeBlankRow(writer);
        // The URL list comes from the results' missing return links element, and its entries are
        // read by position.
        final ScopedUrlList urls = results.getElement(HreflangElements.MISSING_RETURN_LINKS);
        for (int i = 0; i < urls.size(); i++) {
            // Progress counts from 1, so the last URL reports size of size.
            final SpiderTaskUpdate update = new SpiderTaskUpdate(reportName, i + 1, urls.size());
            results.getConfig().publish(update);
            AbstractCacheableData url = urls.getUrlAt(i);
            final var hreflangTags = HreflangLinks.linksOf(url);
            final List<String> expectedHreflangs = hreflangTags.getLanguages();
            final String source = url.getUrl();
            final String hreflang = HreflangLinks.primaryLanguage(url);
            final int responseCode = url.getLevel();
            final String lang = HreflangLinks.describe(url);
            // Each language row is followed by a blank row, and one more blank row closes the URL.
            // A URL with 2 languages writes 2 rows and 3 blank rows, and a URL with none writes a
            // single blank row.
            for (final String return_ : expectedHreflangs) {
                writer.writeRow(Arrays.asList(source, return_, hreflang, responseCode, lang));
                writeBlankRow(writer);
            }
            writeBlankRow(writer);
        }
    }
}

/*
 * Writes a header row, then one row for every missing return link of each page in one hreflang tab
 * list. Each row holds the page address, the URL not linking back, the expected URL, the page
 * status code and the hreflang value. Progress is posted before each page is read.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.ReportWriter;
import seo.spider.reports.SpiderReportContext;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;

/** A flat list of all pages with hreflang links that are missing return links, where the destination URL(s) link not to Address */
public final class HreflangMissingReturnLinksReport extends ReportExporter<SpiderReportContext> {

    HreflangMissingReturnLinksReport(final SpiderReportContext context) {
        super("hreflang missing return links report", context);
    }

    @Override
    protected final void id1986286646(final SegmentInfo info, final uk.co.mivotor.utils.export.ReportWriter writer) {
        // headers
        final List<String> headers = Arrays.asList(
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_missing_links.heading.url_missing_return"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_missing_links.heading.url_not_returning"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_missing_links.heading.expected"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_missing_links.heading.response_code"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_missing_links.heading.hreflang"));
        writer.writeRow(headers);
        id185793919(writer);

        final uk.co.mivotor.seospider.urllist.UrlListView pages = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.HrefLangTab.reloadAll);
        for (int r = 0; r < pages.size(); r++) {
            // Counts from 1, so with 4 pages the updates read 1 of 4 up to 4 of 4.
            final seo.spider.spider.TaskUpdate progress = new seo.spider.spider.TaskUpdate(id142006137_2, r + 1, pages.size());
            id185793919_2.id185793919().id1986286646(progress);

            final uk.co.mivotor.seospider.data.AbstractLink page = pages.id1986286646(r);

            // The validator result supplies the list of URLs that do not link back to this page.
            final var hreflangMissingBacklink = seo.spider.seoelements.HreflangValidator.id185793919(page);
            List<String> missingBacklinks = hreflangMissingBacklink.id142006137();

            String pageAddress = page.id945878610();
            // The expected column holds the page's effective canonical, not its raw address.
            String expected = seo.spider.seoelements.HreflangValidator.getEffectiveCanonical(page);
            int status = page.getStatusCode();
            String hreflang = seo.spider.seoelements.HreflangValidator.id1986286646(page);

            // All five values except the backlink are the same for every row of one page; a page
            // with an empty list writes no rows.
            missingBacklinks.forEach(backlink ->  {
                writer.appendRow(Arrays.asList(pageAddress, backlink, expected, status, hreflang));
                id185793919(writer);
            });
            id185793919(writer);
        }
    }

}

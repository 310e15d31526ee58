/*
 * Writes a three-column report: a translated header row, then, for each page in the URL list
 * returned for HrefLangTab.id1434253325, one row per LinkDetails entry that HreflangValidator
 * yields for that page. Each row pairs the page's id945878610 value with the link's href and
 * title. The writer hook id185793919 runs after the header, after each row and once more after
 * each page, so a page with no return links still triggers one call.
 */
package seo.spider.g;

import seo.spider.reports.ReportExporter;
import seo.spider.reports.SpiderReportContext;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.export.ReportWriter;

public final class HreflangNoIndexReturnLinksReport extends ReportExporter<SpiderReportContext> {

    HreflangNoIndexReturnLinksReport(SpiderReportContext crawl) {
        super("hreflang no index return links report", crawl);
    }

    @Override
    protected final void id1986286646(SegmentInfo segmentInfoFilterToUse, ReportWriter printWriter) {
        List<String> headers = Arrays.asList(
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_no_index_return_links.heading.url"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_no_index_return_links.heading.noindex_url"),
                uk.co.mivotor.seospider.i18n.Messages.translate("report.hreflang_no_index_return_links.heading.language")
        );

        printWriter.writeRow(headers);
        id185793919(printWriter);

        UrlListView filter = id185793919_2.id1986286646(uk.co.mivotor.seospider.filters.HrefLangTab.id1434253325);
        TaskUpdate progress;
        for (int i = 0; i < filter.size(); i++) {
            // Progress is one-based, so a list of 4 pages publishes 1 of 4, 2 of 4, 3 of 4 and 4
            // of 4. The size is read again on each pass.
            progress = new TaskUpdate(id142006137_2, i + 1, filter.size());
            id185793919_2.id185793919().id1986286646(progress);
            AbstractLink pageWithLinks = filter.id1986286646(i);

            List<uk.co.mivotor.seospider.data.LinkDetails> returnLinks = seo.spider.seoelements.HreflangValidator.id185793919(pageWithLinks).id406866189();
            String url = pageWithLinks.id945878610();
            for (uk.co.mivotor.seospider.data.LinkDetails returnLink : returnLinks) {
                printWriter.id142006137(Arrays.asList(url, returnLink.getHref(), returnLink.getTitle()));
                id185793919(printWriter);
            }
            id185793919(printWriter);
        }
    }
}

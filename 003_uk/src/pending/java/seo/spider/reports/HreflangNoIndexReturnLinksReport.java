package seo.spider.reports;

import java.util.Arrays;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HrefLangElements;
import seo.spider.seoelements.HreflangLinks;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Writes one row per hreflang link on each selected URL: the page address, the link href and the
 * link's ugc() value as the third column.
 */
public final class HreflangNoIndexReturnLinksReport extends
        seo.spider.reports.ReportWriter<ReportContext> {

    HreflangNoIndexReturnLinksReport(ReportContext context) {
        super("hreflang no index return links report", context);
    }

    @Override
    protected final void writeSegment(SegmentInfo segments, ReportWriter writer) {
        writer.writeRow(Arrays.asList(
                Messages.translate(
                        "report.hreflang_no_index_return_links.heading.url"),
                Messages.translate(
                        "report.hreflang_no_index_return_links.heading.noindex_url"),
                Messages.translate(
                        "report.hreflang_no_index_return_links.heading.language")));

        checkCancelled(writer);

        UrlListView urls = context.select(HrefLangElements.LINKS);

        for (int i = 0; i < urls.size(); i++) {
            // Progress is 1-based here: the first URL reports 1 of size.
            context.getProgressSink().publish(
                    new SpiderTaskUpdate(jobName, i + 1, urls.size()));

            AbstractLink url = urls.getUrl(i);

            HreflangLinks links = HreflangLinks.forRecord(url);

            String address = url.getTitle();

            for (LinkDetails link : links.getLinks()) {
                writer.appendRow(Arrays.asList(address, link.getHref(),
                        link.getTitle()));

                // Checked per row so a page with many links can be stopped partway.
                checkCancelled(writer);
            }

            // Checked again per URL so pages with no links still reach a cancellation check.
            checkCancelled(writer);
        }
    }
}

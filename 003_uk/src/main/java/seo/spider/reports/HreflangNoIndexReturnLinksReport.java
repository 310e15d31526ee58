/*
 * Produces a table of noindex hreflang return links. After a translated three-column header, it
 * walks the URLs in the no-index-return filter, re-runs hreflang validation on each page and
 * appends one row per noindex link. Progress is reported once per page. Cancellation is checked
 * after the header, after every row and after every page. createFinalTask lets the report run only
 * when the crawl config has both hreflang crawling and hreflang storing switched on.
 */
package seo.spider.reports;

import java.util.Arrays;

import seo.spider.config.SegmentInfo;
import java.util.List;

import seo.spider.seoelements.HreflangValidator;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Writes one row per noindex return link on each selected URL: the page address, the link URL and the
 * link's hreflang language.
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

        // Only pages already flagged by the no-index-return filter are visited, and validatePage
        // is run again on each one to recover its individual noindex links.
        UrlListView urls = context.getFilteredItems(HrefLangTab.NO_INDEX_RETURN_FILTER);

        for (int i = 0; i < urls.size(); i++) {
            // Progress counts from 1, so the last page reports size() of size(), e.g. 3 of 3 for
            // three pages.
            context.getProgressListener().visit(
                    new TaskUpdate(jobName, i + 1, urls.size()));

            AbstractLink url = urls.getUrl(i);

            List<LinkDetails> links = HreflangValidator.validatePage(url).getNoIndex();

            String address = url.getUrl();

            for (LinkDetails link : links) {
                // The third cell is the link's getTitle value, and the page address repeats on
                // each of that page's rows.
                writer.appendRow(Arrays.asList(address, link.getUrl(),
                        link.getTitle()));

                checkCancelled(writer);
            }

            checkCancelled(writer);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        var config = context.getResults().getSpiderConfig().getCrawlConfig();
        // Both flags are required; with either one off, the report is rejected with the translated
        // not-configured message.
        if (config.getCrawlHreflang() && config.getStoreHreflang()) {
            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("report.hreflang.not_configured"));
    }
}

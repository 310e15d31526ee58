/*
 * Lists, for each URL in the non-canonical return hreflang filter, every return link the validator
 * flags as non-canonical, together with the page URL and its effective canonical. Progress is
 * reported once per page. The report is valid only when hreflang is both crawled and stored.
 */
package seo.spider.reports;

import java.util.Arrays;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import seo.spider.seoelements.HreflangValidator;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class HreflangNonCanonicalReturnLinksReport extends ReportWriter<SpiderReportContext> {

    public HreflangNonCanonicalReturnLinksReport(SpiderReportContext context) {
        super("hreflang non canonical return links report", context);
    }

    @Override
    protected final void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.export.ReportWriter sink) {
        uk.co.mivotor.utils.export.ReportWriter currentWriter = sink;
        // Three header columns, matching the order of each appended row: page URL, return link,
        // canonical.
        sink.writeRow(Arrays.asList(
                Messages.translate("report.hreflang_non_canonical_links.heading.url"),
                Messages.translate("report.hreflang_non_canonical_links.heading.return_link_url"),
                Messages.translate("report.hreflang_non_canonical_links.heading.canonical")
        ));

        checkCancelled(currentWriter);

        UrlListView data = context.getFilteredItems(HrefLangTab.NON_CANONICAL_RETURN_FILTER);
        for (var i = 0; i < data.size(); i++) {
            // Progress is one-based, so the first of ten pages reports 1 of 10 and the last
            // reports 10 of 10.
            var pup = new TaskUpdate(jobName, i + 1, data.size());
            context.getProgressListener().visit(pup);
            var row = data.getUrl(i);
            // Validation runs again here to get the non-canonical return links; a page whose list
            // is empty writes no rows.
            var validation = HreflangValidator.validatePage(row);
            var urls = validation.getNonCanonical();
            String currentUrl = row.getUrl();
            // The same canonical is repeated on every row written for this page.
            String canonical = HreflangValidator.getEffectiveCanonical(row);

            for (String returnLink : urls) {
                currentWriter.appendRow(Arrays.asList(currentUrl, returnLink, canonical));
                checkCancelled(currentWriter);
            }

            checkCancelled(sink);
        }
    }

    @Override
    protected final ValidationResult createFinalTask() {
        var config = context.getResults().getSpiderConfig().getCrawlConfig();
        // Both settings are required; crawling hreflang without storing it still makes the report
        // invalid.
        if (config.getCrawlHreflang() && config.getStoreHreflang()) {
            return ValidationResult.valid();
        }
        return ValidationResult.invalid(Messages.translate("report.hreflang.not_configured"));
    }
}

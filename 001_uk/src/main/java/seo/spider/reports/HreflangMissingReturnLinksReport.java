/*
 * Lists hreflang annotations that are not returned. Each URL in the missing-return filter is
 * validated, and one row is written per entry in the validator's missing list. Each row holds the
 * URL, that entry, the effective canonical, the status code and the hreflang URL. Progress
 * advances once per page, and cancellation is checked after each row and after each page. The
 * report is refused unless the crawl both crawls and stores hreflang.
 */
package seo.spider.reports;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.HreflangValidator;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class HreflangMissingReturnLinksReport extends ReportWriter<SpiderReportContext> {
  HreflangMissingReturnLinksReport (final SpiderReportContext context) {
    super("hreflang missing return links report", context);
  }

  @Override
  protected final void writeSegment (final SegmentInfo segments, final uk.co.mivotor.utils.export.ReportWriter output) {
    output.writeRow(Arrays.asList(
            Messages.translate("report.hreflang_missing_links.heading.url_missing_return"),
            Messages.translate("report.hreflang_missing_links.heading.url_not_returning"),
            Messages.translate("report.hreflang_missing_links.heading.expected"),
            Messages.translate("report.hreflang_missing_links.heading.response_code"),
            Messages.translate("report.hreflang_missing_links.heading.hreflang")));

    // Gives a cancel request a chance to take effect before the filtered list is loaded.
    checkCancelled(output);

    final UrlListView links = context.getFilteredItems(HrefLangTab.MISSING_RETURN_FILTER);
    final int count = links.size();
    for (int i = 0; i < count; i++) {
      context.getProgressListener().visit(new TaskUpdate(jobName, i + 1, count));
      final AbstractLink link = links.getUrl(i);

      // Validate the page
      final var result = HreflangValidator.validatePage(link);

      // A page with no missing return links produces no rows but still advances progress.
      final List<String> languages = result.getMissing();
      // These values depend only on the page, so they are read once and repeated on every row
      // written for it.
      final String url = link.getUrl();
      final String canonical = HreflangValidator.getEffectiveCanonical(link);
      final int responseCode = link.getStatusCode();
      final String missingUrl = HreflangValidator.getHreflangUrl(link);

      for (final String language : languages) {
        // The explicit Serializable type argument lets the String values and the autoboxed int
        // response code share one list type.
        output.appendRow(Arrays.<Serializable>asList(url, language, canonical, responseCode, missingUrl));
        checkCancelled(output);
      }
      checkCancelled(output);
    }
  }

  @Override
  protected final ValidationResult createFinalTask () {
    final SpiderCrawlConfig spiderCrawlConfig = context.getResults().getSpiderConfig().getCrawlConfig();
    // Both settings must be on; crawling without storing, or storing without crawling, makes the
    // report invalid.
    if (spiderCrawlConfig.getCrawlHreflang() && spiderCrawlConfig.getStoreHreflang()) {
      return ValidationResult.valid();
    }
    return ValidationResult.invalid(Messages.translate("report.hreflang.not_configured"));
  }
}

/*
 * Writes one row per inconsistent hreflang entry found on the URLs in the inconsistent-language
 * filter. Each row gives the page, its effective canonical, the returning link, and the expected
 * and actual language. writeSegment produces the rows, and createFinalTask allows the report only
 * when the crawl configuration stores hreflang data.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HreflangValidator;
import seo.spider.seoelements.InconsistentHreflang;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.filters.HrefLangTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * The superclass is named with its full package because the imported ReportWriter is the output
 * writer type, which has the same simple name.
 */
public class HreflangReturnLinksReport extends seo.spider.reports.ReportWriter<ReportContext>
{
   HreflangReturnLinksReport(final ReportContext context)
   {
      super("hreflang incorrect language return links report", context);
   }

   @Override
   protected final void writeSegment(final SegmentInfo segment, final ReportWriter writer)
   {
      // Write headers
      writer.writeRow(Arrays.asList(Messages.translate("report.hreflang_inconsistent_links.heading.url_with_inconsistent"),
                                       Messages.translate("report.hreflang_inconsistent_links.heading.url_target"),
                                       Messages.translate("report.hreflang_inconsistent_links.heading.url_returning"),
                                       Messages.translate("report.hreflang_inconsistent_links.heading.expected"),
                                       Messages.translate("report.hreflang_inconsistent_links.heading.actual")));
      checkCancelled(writer);
      final UrlListView urls = context.getFilteredItems(HrefLangTab.INCONSISTENT_LANGUAGE_FILTER);
      // Progress is 1-based: with 50 URLs the updates run from 1 of 50 to 50 of 50.
      for (int i = 0; i < urls.size(); i++)
      {
         context.getProgressListener().visit(new TaskUpdate(jobName, i + 1, urls.size()));
         final AbstractLink data = urls.getUrl(i);
         final List<InconsistentHreflang> errors = HreflangValidator.validatePage(data).getInconsistent();
         final String expectedLang = HreflangValidator.getHreflangUrl(data);
         // This check runs only when the JVM has assertions enabled.
         assert expectedLang != null : "expectedLangauge cannot be null";
         final String targetUrl = HreflangValidator.getEffectiveCanonical(data);
         // A page with no inconsistent entries writes no row, but it still counts toward progress
         // and gets the cancellation check below.
         for (final InconsistentHreflang inconsistent : errors)
         {
            final List<String> line = Arrays.asList(
                  data.getUrl(),
                  targetUrl,
                  inconsistent.getLink().getUrl(),
                  expectedLang,
                  inconsistent.getLanguage()
                                                   );
            writer.appendRow(line);
            checkCancelled(writer);
         }
         checkCancelled(writer);
      }
   }

   @Override
   protected final ValidationResult createFinalTask()
   {
      var config = context.getResults().getSpiderConfig().getCrawlConfig();
      // Both settings must be on; if hreflang is crawled but not stored, the report is invalid and
      // carries the not-configured message.
      if (config.getCrawlHreflang() && config.getStoreHreflang())
      {
         return ValidationResult.valid();
      }
      return ValidationResult.invalid(Messages.translate("report.hreflang.not_configured"));
   }
}

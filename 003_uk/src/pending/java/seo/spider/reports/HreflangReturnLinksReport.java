package seo.spider.reports;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HrefLangElements;
import seo.spider.seoelements.HreflangLinks;
import seo.spider.seoelements.InconsistentHreflang;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

/**
 * Writes one row per inconsistent hreflang entry of every URL in the inconsistent links filter.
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
      final UrlListView urls = context.getUrlList(HrefLangElements.INCONSISTENT_LINKS);
      for (int i = 0; i < urls.size(); i++)
      {
         // Progress is 1-based; for example, the first of 40 URLs publishes 1 of 40.
         context.getProgressListener().publish(new SpiderTaskUpdate(jobName, i + 1, urls.size()));
         final AbstractLink data = urls.getUrl(i);
         final List<InconsistentHreflang> errors = HreflangLinks.forRecord(data).getEntries();
         final String expectedLang = HreflangLinks.expectedLanguage(data);
         // Only evaluated when assertions are enabled.
         assert expectedLang != null : "expectedLangauge cannot be null";
         final String actualLanguage = HreflangLinks.pageLanguage(data);
         for (final InconsistentHreflang inconsistent : errors)
         {
            // A URL with no entries writes no rows.
            final List<String> line = Arrays.asList(
                  data.getUrl(),
                  actualLanguage,
                  inconsistent.getLink().getTarget(),
                  expectedLang,
                  inconsistent.getLanguage()
                                                   );
            writer.appendRow(line);
            checkCancelled(writer);
         }
         // Checked once per URL, so URLs without entries still let a cancellation through.
         checkCancelled(writer);
      }
   }
}

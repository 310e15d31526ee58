package seo.spider.reports;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HrefLangElements;
import seo.spider.seoelements.HreflangLinks;
import seo.spider.seoelements.InconsistentLangHreflang;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.items.ScopedUrlList;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * Writes one row per inconsistent hreflang entry of every URL in the inconsistent links filter.
 */
public class HreflangReturnLinksReport extends ExportTask<ReportContext>
{
   HreflangReturnLinksReport(final ReportContext context)
   {
      super("hreflang incorrect language return links report", context);
   }

   @Override
   protected final void writeContent(final SegmentInfo segment, final ReportWriter writer)
   {
      // Write headers
      writer.writeHeader(Arrays.asList(Messages.get("report.hreflang_inconsistent_links.heading.url_with_inconsistent"),
                                       Messages.get("report.hreflang_inconsistent_links.heading.url_target"),
                                       Messages.get("report.hreflang_inconsistent_links.heading.url_returning"),
                                       Messages.get("report.hreflang_inconsistent_links.heading.expected"),
                                       Messages.get("report.hreflang_inconsistent_links.heading.actual")));
      checkCancelled(writer);
      final ScopedUrlList urls = context.getUrlList(HrefLangElements.INCONSISTENT_LINKS);
      for (int i = 0; i < urls.size(); i++)
      {
         // Progress is 1-based; for example, the first of 40 URLs publishes 1 of 40.
         context.getConfig().publish(new SpiderTaskUpdate(title, i + 1, urls.size()));
         final AbstractCacheableData data = urls.getUrlAt(i);
         final List<InconsistentLangHreflang> errors = HreflangLinks.forRecord(data).getEntries();
         final String expectedLang = HreflangLinks.expectedLanguage(data);
         // Only evaluated when assertions are enabled.
         assert expectedLang != null : "expectedLangauge cannot be null";
         final String actualLanguage = HreflangLinks.pageLanguage(data);
         for (final InconsistentLangHreflang inconsistent : errors)
         {
            // A URL with no entries writes no rows.
            final List<String> line = Arrays.asList(
                  data.getUrl(),
                  actualLanguage,
                  inconsistent.getHreflang().getTarget(),
                  expectedLang,
                  inconsistent.getInconsistentLanguage()
                                                   );
            writer.writeRow(line);
            checkCancelled(writer);
         }
         // Checked once per URL, so URLs without entries still let a cancellation through.
         checkCancelled(writer);
      }
   }
}

/*
 * Lists hreflang return links for the URLs in the context's NON_CANONICAL_RETURN_LINKS view. Each
 * alternate gets one row holding the item's getTitle value, the alternate and the canonical from
 * HreflangLinks. Progress is published once per URL with a one-based position.
 */
package seo.spider.reports;

import java.util.Arrays;
import java.util.List;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.HreflangLinks;
import seo.spider.seoelements.HreflangSeoElement;
import seo.spider.spider.SpiderTaskUpdate;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

public final class HreflangNonCanonicalReport extends seo.spider.reports.ReportWriter<ReportContext>
{
   public HreflangNonCanonicalReport(final ReportContext context)
   {
      super("hreflang non canonical return links report", context);
   }
   
   @Override
   protected final void write(final SegmentInfo header, final ReportWriter writer)
   {
      writer.writeRow(Arrays.asList(Messages.translate("report.hreflang_non_canonical_links.heading.url"), Messages.translate("report.hreflang_non_canonical_links.heading.return_link_url"), Messages.translate("report.hreflang_non_canonical_links.heading.canonical")));
      // endRow also runs after the heading, before any data rows.
      this.endRow(writer);
      final UrlListView list = this.context.lookup(HreflangSeoElement.NON_CANONICAL_RETURN_LINKS);
      for (int i = 0; i < list.size(); ++i)
      {
         this.context.getListener().publish(new SpiderTaskUpdate(this.name, i + 1, list.size()));
         final AbstractLink item = list.getUrl(i);
         final List<String> alternates = HreflangLinks.of(item).getAlternates();
         final String url = item.getTitle();
         final String canonical = HreflangLinks.getCanonical(item);
         // A URL with no alternates adds no rows but still gets the endRow call below.
         for (final String alternate : alternates)
         {
            writer.appendRow(Arrays.asList(url, alternate, canonical));
            this.endRow(writer);
         }
         // An extra endRow per URL, on top of the one after each alternate's row.
         this.endRow(writer);
      }
   }
}

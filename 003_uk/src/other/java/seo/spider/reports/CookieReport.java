/*
 * Writes one row per cookie across every page in the context's InternalSeoElement.all view. write
 * emits the fixed heading row first, then walks each PageRecord and each of its cookies, building
 * an eight-cell row whose order matches HEADINGS.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.InternalSeoElement;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.cookies.CookieInfo;
import uk.co.mivotor.seospider.formatting.TimeFormatter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

final class CookieReport extends seo.spider.reports.ReportWriter<ReportContext>
{
   private static final List<String> HEADINGS;
   
   CookieReport(final ReportContext context)
   {
      super(Messages.translate("menu.bulkexport.cookies"), context);
   }
   
   @Override
   protected final void write(final SegmentInfo header, final ReportWriter writer)
   {
      writer.writeRow(CookieReport.HEADINGS);
      // Elements come through an Iterator<?>, so each is cast; an element that is not a PageRecord
      // throws ClassCastException.
      final Iterator<?> iterator = this.context.lookup(InternalSeoElement.all).iterator();
      while (iterator.hasNext())
      {
         final PageRecord source = (PageRecord)iterator.next();
         for (final CookieInfo cookies : source.getCookies().getCookies())
         {
            final List<String> row = new ArrayList<String>();
            row.add(source.getLastModified());
            row.add(cookies.getName());
            row.add(cookies.getValue());
            // A null domain or path becomes an empty string, so the cell is blank rather than
            // null.
            row.add((String)Objects.requireNonNullElse((Object)cookies.getDomain(), (Object)""));
            row.add((String)Objects.requireNonNullElse((Object)cookies.getPath(), (Object)""));
            row.add(TimeFormatter.format(cookies.getExpirationTime()));
            row.add(Boolean.toString(cookies.isSecure()));
            row.add(Boolean.toString(cookies.isHttpOnly()));
            writer.appendRow(row);
            // endRow follows every cookie row; pages without cookies add no rows and no endRow
            // calls.
            this.endRow(writer);
         }
      }
   }
   
   static {
      // Eight headings whose order must match the row built in write; the last two are literal
      // text, not translated.
      HEADINGS = List.of(Messages.translate("table.column.address"), Messages.translate("cookies.details.column.name"), Messages.translate("cookies.details.column.value"), Messages.translate("cookies.details.column.domain"), Messages.translate("cookies.details.column.path"), Messages.translate("cookies.details.column.expirationtime"), "Secure", "HttpOnly");
   }
}

/*
 * Summarises distinct cookies across every page in the InternalSeoElement.all view. write first
 * folds each page's cookies into counters, keyed by name, domain, path, formatted expiry and the
 * secure and httpOnly flags, then writes the heading row and one row per key with its occurrence
 * count and a sample page value. counters is a TreeMap, so rows come out sorted by CookieKey's
 * ordering. It is a field that is never cleared, so counts carry over if write runs twice on one
 * instance.
 */
package seo.spider.reports;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.InternalSeoElement;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.cookies.CookieInfo;
import uk.co.mivotor.seospider.formatting.TimeFormatter;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.export.ReportWriter;

final class CookieSummaryReport extends seo.spider.reports.ReportWriter<ReportContext>
{
   private static final List<String> HEADINGS;
   private final Map<CookieKey, NamedCounter> counters;
   
   CookieSummaryReport(final ReportContext context)
   {
      super(Messages.translate("menu.report.cookies.summary"), context);
      this.counters = new TreeMap<CookieKey, NamedCounter>();
   }
   
   @Override
   protected final void write(final SegmentInfo header, final ReportWriter writer)
   {
      for (final Iterator<?> iterator = this.context.lookup(InternalSeoElement.all).iterator(); iterator.hasNext();)
      {
         final PageRecord linkRecord = (PageRecord)iterator.next();
         linkRecord.getCookies().getCookies().forEach(cookie -> this.count(linkRecord, cookie));
         // endRow is called once per page during counting, before the heading or any summary row
         // is written.
         this.endRow(writer);
      }
      writer.writeRow(CookieSummaryReport.HEADINGS);
      for (final Map.Entry<CookieKey, NamedCounter> row : this.counters.entrySet())
      {
         final CookieKey cookieKey = row.getKey();
         final NamedCounter value = row.getValue();
         // The count is boxed to an Integer, and the sample value comes from the NamedCounter's
         // name.
         writer.appendRow(List.of(cookieKey.name, cookieKey.domain, cookieKey.path, cookieKey.expiration, cookieKey.secure, cookieKey.httpOnly, Integer.valueOf(value.count), value.name));
      }
   }
   
   // Counts identical cookies; the first page address seen is kept as the sample URL.
   private void count(final PageRecord linkRecord, final CookieInfo cookie)
   {
      final String url = linkRecord.getLastModified();
      // compute creates a NamedCounter from this page's getLastModified value only when the key is
      // new, and returns the existing one otherwise. count++ then runs on every occurrence,
      // including the first. Cookies that differ only in expiry get separate rows because the
      // formatted expiry is part of the key.
      this.counters.compute(new CookieKey(cookie.getName(), (String)Objects.requireNonNullElse((Object)cookie.getDomain(), (Object)""), (String)Objects.requireNonNullElse((Object)cookie.getPath(), (Object)""), TimeFormatter.format(cookie.getExpirationTime()), Boolean.toString(cookie.isSecure()), Boolean.toString(cookie.isHttpOnly())), (cookieKey, namedCounter) -> {
         if (namedCounter == null)
         {
            return new NamedCounter(url);
         }
         return namedCounter;
      }).count++;
   }
   
   static {
      // Column order must match the List.of built in write; Secure and HttpOnly are literal
      // headings.
      HEADINGS = List.of(Messages.translate("cookies.details.column.name"), Messages.translate("cookies.details.column.domain"), Messages.translate("cookies.details.column.path"), Messages.translate("cookies.details.column.expirationtime"), "Secure", "HttpOnly", Messages.translate("occurrences"), Messages.translate("cookies.details.column.sample_url"));
   }
}

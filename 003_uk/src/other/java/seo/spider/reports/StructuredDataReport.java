/*
 * Writes a detailed structured-data export with one row per rendered StructuredDataDetails item
 * for every URL found under any of the given filter keys. write builds a heading, gathers the URLs
 * into a set so a URL found under several keys is rendered once, and then submits each URL to a
 * MultiThreadedWorker. Each task renders the URL's data from the shared cache into its own list,
 * and the second callback turns that list into rows and publishes progress. The title uses the
 * first key's name, so an empty key list throws NoSuchElementException.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javafx.beans.property.SimpleIntegerProperty;

import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.spider.SpiderTaskUpdate;
import seo.spider.ui.structureddata.StructuredDataDetails;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.structured.data.rdf.StructuredDataRenderer;
import uk.co.mivotor.seospider.structured.data.schema.StructuredDataCache;
import uk.co.mivotor.util.MultiThreadedWorker;
import uk.co.mivotor.utils.export.ReportWriter;

public final class StructuredDataReport extends ReportTask
{
   private final List<SeoElementFilterKey> filterKeys;
   private final StructuredDataCache cache;
   
   public StructuredDataReport(final ReportContext context, final List<SeoElementFilterKey> filterKeys)
   {
      super(title(filterKeys.getFirst().getName()), context);
      this.filterKeys = filterKeys;
      this.cache = new StructuredDataCache();
   }
   
   public static String title(final String format)
   {
      return Messages.translate("menu.bulkexport.structured_data.detailed_report", new Object[]{format});
   }

   @Override
   protected final void write(final ReportWriter writer)
   {
      final List<String> heading = new LinkedList<>();
      heading.add(Messages.translate("report.structured_data_detailed.heading.url"));
      heading.add(Messages.translate("report.structured_data_detailed.heading.subject"));
      heading.add(Messages.translate("report.structured_data_detailed.heading.predicate"));
      heading.add(Messages.translate("report.structured_data_detailed.heading.object"));
      heading.add(Messages.translate("report.structured_data_detailed.heading.errors"));
      heading.add(Messages.translate("report.structured_data_detailed.heading.warnings"));
      // Ten issue slots give 6 + 10 × 3 = 36 heading columns, matching the 36 cells each data row
      // gets.
      for (var i = 1; i <= 10; i++)
      {
         heading.add(Messages.translate("report.structured_data_detailed.heading.validation_type", i));
         heading.add(Messages.translate("report.structured_data_detailed.heading.severity", i));
         heading.add(Messages.translate("report.structured_data_detailed.heading.issue", i));
      }
      writer.writeRow(heading);
      endRow(writer);
      // The HashSet removes duplicates through AbstractLink's equals and hashCode and has no
      // defined order, so output order does not follow the views.
      final Set<AbstractLink> urls = new HashSet<>();
      filterKeys.forEach(key -> urls.addAll(context.lookup(key).getUrls()));
      final var counter = new SimpleIntegerProperty(0);
      final var total = urls.size();
      try (final var worker = new MultiThreadedWorker())
      {
         for (final AbstractLink url : urls)
         {
            // A fresh list per URL, captured by both callbacks, keeps one URL's items from mixing
            // with another's.
            final List<StructuredDataDetails> items = new ArrayList<>();
            worker.submit(() -> StructuredDataRenderer.render(url, cache.getStructuredData(url), items), () -> {
               for (final StructuredDataDetails item : items)
               {
                  final List<String> row = new ArrayList<>();
                  row.add(item.getUrl());
                  row.add(item.getSubject());
                  row.add(item.getPredicate());
                  row.add(item.getObject());
                  row.add(item.getErrors());
                  row.add(item.getWarnings());
                  // Slot i reads issue index i - 1, so only the first ten issues of an item are
                  // written.
                  for (var i = 1; i <= 10; i++)
                  {
                     row.add(item.getIssueValidationType(i - 1));
                     row.add(item.getIssueSeverity(i - 1));
                     row.add(item.getIssueDetails(i - 1));
                  }
                  writer.appendRow(row);
               }
               // The counter is read before it is incremented, so the first completed URL reports
               // 0 of total.
               context.getListener().publish(new SpiderTaskUpdate(name, counter.get(), total));
               counter.set(counter.get() + 1);
            });
         }
      }
   }
}

package seo.spider.reports;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import seo.spider.config.SegmentInfo;
import seo.spider.seoelements.InternalSeoElement;
import seo.spider.seoelements.ResponseCodeElement;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.data.headers.HttpHeaderCollection;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.report.ReportWriter;

/**
 * Common superclass for reports whose columns are not fixed, but collected from the names found on all URLs
 * (e.g. HTTP header names). Each column holds the first value found under that name, or an empty string.
 */
abstract class CustomColumnsReport extends ExportTask<ReportContext>
{
   /**
    * Sorted and free of duplicates, so the columns come out in alphabetical order of their
    * lower-cased names.
    */
   private final Set<String> columns = new TreeSet<>();
   private final Function<LinkRecord, HttpHeaderCollection> valueExtractor;

   CustomColumnsReport(final String title, final ReportContext context,
                       final Function<LinkRecord, HttpHeaderCollection> valueExtractor)
   {
      super(title, context);
      this.valueExtractor = valueExtractor;
   }

   /**
    * Runs two passes. The first collects every name across the URLs of InternalSeoElement.all. The
    * second writes one row per URL of ResponseCodeElement.allKey, so a name seen only on URLs
    * outside the first list gets no column.
    */
   @Override
   protected final void writeContent(final SegmentInfo segmentInfo, final ReportWriter writer)
   {
      // First find all known columns that we need
      for (final LinkRecord rec : context.getUrlList(InternalSeoElement.all))
      {
         final HttpHeaderCollection valueWrapper = valueExtractor.apply(rec);
         // Lower-casing merges names that differ only in case into one column.
         valueWrapper.getHeaders().forEach(header -> columns.add(header.getName().toLowerCase()));
         // Throws InterruptedException if this thread was interrupted.
         checkCancelled(writer);
      }
      // Now write column headers.
      writer.writeHeader(new ArrayList<>() {{add(Messages.get("table.column.address"));
         addAll(columns); }});
      // And finally write all values
      for (final LinkRecord rec : context.getUrlList(ResponseCodeElement.allKey))
      {
         final List<String> columnList = new ArrayList<>();
         columnList.add(rec.getCharset());
         final HttpHeaderCollection valueWrapper = valueExtractor.apply(rec);
         // fast lookup of column value
         final Map<String, String> headers = valueWrapper.getHeaders().stream()
               .collect(Collectors.toMap(header -> header.getName().toLowerCase(), // names are case-insensitive
                                         header -> header.getValues().get(0), // of several values, only the first is used
                                         (first, second) -> second,
                                         HashMap::new));

         // Then get all requested values.
         for (var column : columns)
         {
            // A name repeated on one URL maps to the first value of its last occurrence. A name
            // absent on this URL gives null here.
            final String theValue = headers.get(column);
            // Use empty strings for missing values
            columnList.add(theValue != null ? theValue : "");
         }
         writer.writeRow(columnList);
         checkCancelled(writer);
      }
   }
}

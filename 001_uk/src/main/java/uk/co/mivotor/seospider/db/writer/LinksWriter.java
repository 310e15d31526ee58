/*
 * Turns crawled links into rows of the "links" bulk-import table. It first registers all source
 * and target URLs in the unique URL table to get their integer ids. It then builds one 24-column
 * row per link from its LinkElement view and hands the whole batch to the inherited addRows.
 */
package uk.co.mivotor.seospider.db.writer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.bulk.BulkImporter;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.LinkElement;
import uk.co.mivotor.seospider.db.LinkColumns;
import uk.co.mivotor.seospider.tables.UniqueUrlsTable;

public class LinksWriter extends BulkImporter
{
   private UniqueUrlsTable urlsTable;

   static
   {
      // Runs only when assertions are enabled. It ties the 24 values built in writeRows to the
      // size of LinkColumns, so adding a column without extending the row list fails at class
      // load.
      assert LinkColumns.columns().size() == 24 : "Need to update writeRows method";
   }

   public LinksWriter(ConnectionSource db, Connection con, UniqueUrlsTable urlsTable)
   {
      super(db, con, "links", LinkColumns.columns());
      this.urlsTable = urlsTable;
   }

   public final void writeRows(List<Link> links)
   {
      final List<List<Object>> rows = new ArrayList<>();
      // The URLs must be inserted before any rows are built, because rows store URL ids rather
      // than URL text. The returned map is keyed by encoded URL and is looked up with the same
      // encoded source and destination strings.
      final Map<String, Integer> sourceAndTargetUrlToId = urlsTable.insertUrls(links);

      for (Link link : links)
      {
         final LinkElement anchor = LinkElement.of(link);
         final Integer srcUrlId = sourceAndTargetUrlToId.get(anchor.getEncodedSource());
         final Integer tgtUrlId = sourceAndTargetUrlToId.get(anchor.getEncodedDestination());

         assert srcUrlId != null : "couldn't find " + anchor.getEncodedSource();
         assert tgtUrlId != null : "couldn't find " + anchor.getEncodedDestination();

         // The value order must match the order of LinkColumns. Enums are stored as their
         // ordinals, so reordering an enum's constants changes the meaning of stored data. Absent
         // optional text is stored as null, and each absent image dimension is stored as -1.
         final List<Object> row =
            Arrays.asList(
               anchor.getType().ordinal(),
               anchor.getScope().ordinal(),
               anchor.getPathType().ordinal(),
               anchor.getCrawlability().ordinal(),
               anchor.getElementPath(),
               srcUrlId,
               tgtUrlId,
               anchor.getTitle().orElse(null),
               anchor.getHrefLang().orElse(null),
               anchor.getAltText().orElse(null),
               anchor.getElementPosition(),
               anchor.getLinkText(),
               anchor.isSponsored(),
               anchor.isEmptyHref(),
               anchor.isNoopener(),
               anchor.getTarget(),
               anchor.isNofollow(),
               anchor.isUgc(),
               anchor.isNoreferrer(),
               anchor.getImageDisplayDimensions().map(Dimensions::getWidth).orElse(-1),
               anchor.getImageDisplayDimensions().map(Dimensions::getHeight).orElse(-1),
               anchor.getImageAttributeDimensions().map(Dimensions::getWidth).orElse(-1),
               anchor.getImageAttributeDimensions().map(Dimensions::getHeight).orElse(-1),
               anchor.getOrigin().ordinal()
            );
         rows.add(row);
      }
      // The rows for the whole batch are passed in one call.
      addRows(rows);
   }
}

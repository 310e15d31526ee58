/*
 * Writes bulk-import rows for the values that an extractor pulls from a link, marking values that
 * occur more than once within that same link. Each value becomes one row of value, link URL and a
 * duplicate flag, and the rows go to the inherited BulkImporter through addRows. For example,
 * extracted values [a, b, a] give three rows: both a rows are flagged true and the b row is
 * flagged false.
 */
package uk.co.mivotor.seospider.db.writer;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import seo.spider.seoelements.ElementExtractor;

import uk.co.mivotor.db.utils.ConnectionSource;
import uk.co.mivotor.db.utils.bulk.BulkImporter;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.tables.DuplicateColumns;

public final class DuplicateKeysWriter extends BulkImporter
{
   private final ElementExtractor extractor;

   public DuplicateKeysWriter(ConnectionSource db, Connection con, String tableName, ElementExtractor extractor)
   {
      super(db, con, tableName, DuplicateColumns.columns());
      this.extractor = extractor;
   }

   @SuppressWarnings("unchecked")
   public final void writeDuplicateKeys(final AbstractLink link)
   {
      // Links that the extractor rejects produce no rows at all.
      if (extractor.isValid(link))
      {
         final List<String> values = extractor.extract(link);
         // Values that occur more than once for this link
         final Set<String> seen = new HashSet<>();
         final Set<String> duplicates = new HashSet<>();
         for (String value : values)
         {
            // Set.add returns false for a value already seen, so only repeat occurrences reach
            // duplicates. The second loop then flags every occurrence, including the first.
            if (!seen.add(value))
            {
               duplicates.add(value);
            }
         }
         final List<List<Object>> rows = new ArrayList<>();
         for (String value : values)
         {
            rows.add(Arrays.asList(value, link.getUrl(), duplicates.contains(value)));
         }
         addRows(rows);
      }
   }
}

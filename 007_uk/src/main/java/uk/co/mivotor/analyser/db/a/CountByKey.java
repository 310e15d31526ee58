/*
 * Counts accepted log rows per user agent id, and can add another instance's counts into its own
 * so two partial tallies become one that can be queried for a set of ids.
 */
package uk.co.mivotor.analyser.db.a;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class CountByKey extends TimestampedRecord {
   private final Map<Long, Long> mCountByKey = new HashMap();

   /**
    * An empty list sums every count; otherwise each listed id adds its count or 0, and a repeated
    * id counts again. With {1:3, 2:5}, [2, 7] gives 5 and [] gives 8.
    */
   public final long countFor(List<Integer> keys) {
      long total = 0L;
      if (keys.isEmpty()) {
         Iterator values = this.mCountByKey.values().iterator();

         while (values.hasNext()) {
            Long value = (Long)values.next();
            total += value;
         }
      } else {
         Iterator keyIterator = keys.iterator();

         while (keyIterator.hasNext()) {
            Integer key = (Integer)keyIterator.next();
            // The Integer is widened to long because the map's keys are Long, and an Integer would
            // never equal a Long key.
            total += this.mCountByKey.getOrDefault(key.longValue(), 0L);
         }
      }

      return total;
   }

   private void mergeFrom(CountByKey other) {
      Iterator entries = other.mCountByKey.entrySet().iterator();

      while (entries.hasNext()) {
         Entry entry = (Entry)entries.next();
         this.mCountByKey.merge((Long) entry.getKey(), (Long) entry.getValue(), Long::sum);
      }
   }

   @Override
   public final void accept(LogLineRow row) {
      this.mCountByKey.put(row.userAgentId(), this.mCountByKey.getOrDefault(row.userAgentId(), 0L) + 1L);
   }

   @Override
   public final void merge(Mergeable other) {
      this.mergeFrom((CountByKey)other);
   }
}

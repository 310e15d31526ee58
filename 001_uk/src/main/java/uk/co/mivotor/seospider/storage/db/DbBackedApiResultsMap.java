/*
 * Stores API metrics per URL in a database table that the supplier returns each time it is needed,
 * with a soft-valued Guava loading cache in front of it for lookups. Writes and removals go
 * straight to the table and then invalidate that key's cached entry, so the next get reloads it
 * from the table through the cache loader. Size, emptiness, iteration and serialisation always
 * read the table, never the cache. Every mutating and lookup method is synchronized on the
 * instance.
 */
package uk.co.mivotor.seospider.storage.db;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import org.apache.commons.compress.utils.Iterators;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.storage.AbstractEntryStore;
import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.tables.EntryIterator;
import uk.co.mivotor.utils.progress.InterruptibleCheck;

public class DbBackedApiResultsMap extends AbstractEntryStore {
   private static final Logger logger = LogManager.getLogger(DbBackedApiResultsMap.class);
   // a cached value identical to this instance is treated as no entry
   static final ApiMetrics EMPTY_RESULT = new ApiMetrics((Normaliser)null);
   /**
    * Called on every operation rather than once, so each access uses whatever table the supplier
    * returns at that moment.
    */
   final Supplier<? extends AbstractStatusTable> dataSupplier;
   private final LoadingCache<String, ApiMetrics> cache;

   public DbBackedApiResultsMap(Supplier<? extends AbstractStatusTable> dataSupplier, Normaliser keyNormaliser) {
      super(keyNormaliser);
      this.dataSupplier = dataSupplier;
      // Soft values let the garbage collector drop cached metrics under memory pressure; a dropped
      // or invalidated key is loaded again from the table by the loader, which is given this
      // instance.
      this.cache = CacheBuilder.newBuilder().recordStats().softValues().build(new UrlCacheLoader(this));
   }

   @Override
   public final synchronized void addAll(Collection<ApiResults> entries) {
      entries.forEach((entry) -> {
         this.put2(entry.getMetricsKey(), entry.getMetrics());
      });
   }

   @Override
   public final synchronized void put2(String keyUrl, ApiMetrics apiResult) {
      logger.debug(() -> {
         return "DbBackedApiResultsMap put() " + keyUrl + ", " + apiResult;
      });
      // Keys longer than 10000 characters are logged and dropped rather than stored; a key of
      // exactly 10000 characters is still written.
      if (keyUrl.length() <= 10000) {
         this.dataSupplier.get().put(keyUrl, apiResult);
         // Invalidating after the table write stops a later get from returning the value cached
         // before this put.
         this.cache.invalidate(keyUrl);
      } else {
         logger.warn(() -> {
            return "DbBackedApiResultsMap ignored data. The url had more than 10000 characters. The key was: " + keyUrl;
         });
      }

   }

   @Override
   public final synchronized void remove(String keyUrl) {
      logger.debug(() -> {
         return "DbBackedApiResultsMap remove() " + keyUrl;
      });
      // Over-long keys are skipped here without a log message, which matches put2, since put2
      // never stores them.
      if (keyUrl.length() <= 10000) {
         this.dataSupplier.get().remove(keyUrl);
         this.cache.invalidate(keyUrl);
      }

   }

   @Override
   public final synchronized ApiMetrics get(String keyUrl) {
      try {
         ApiMetrics rval = this.cache.get(keyUrl);
         // The marker is evicted so a later get consults the table again instead of reusing it,
         // and the caller sees null.
         if (rval == EMPTY_RESULT) {
            this.cache.invalidate(keyUrl);
            rval = null;
         }

         return rval;
      } catch (ExecutionException e) {
         logger.fatal(() -> {
            return "Failed to get ApiMetrics for url " + keyUrl;
         }, e);
         // ExecutionException is the checked failure of Cache.get; it is logged as fatal and
         // turned into an AssertionError.
         throw new AssertionError(e);
      } catch (UncheckedExecutionException e) {
         // A database failure inside the loader arrives wrapped by Guava. It is rethrown as a new
         // DatabaseRuntimeException, while any other cause propagates still wrapped.
         if (e.getCause() instanceof DatabaseRuntimeException) {
            throw new DatabaseRuntimeException();
         } else {
            throw e;
         }
      }
   }

   @Override
   public final synchronized void clear() {
      this.dataSupplier.get().clear();
      // Clearing the cache as well keeps values of deleted rows from being served.
      this.cache.invalidateAll();
   }

   @Override
   public final synchronized boolean isEmpty() {
      return this.dataSupplier.get().isEmpty();
   }

   @Override
   public final synchronized int size() {
      return this.dataSupplier.get().size();
   }

   @Override
   public final void writeEntries(ObjectOutputStream writer, InterruptibleCheck check) throws IOException, InterruptedException {
      // Stream layout: a long of 1, then the row count as an int, then for each row its key via
      // writeUTF followed by the metrics' own encoding.
      writer.writeLong(1L);
      writer.writeInt(this.dataSupplier.get().size());

      try (EntryIterator i = this.entryIterator()) {
         while(i.hasNext()) {
            Map.Entry<String, ApiMetrics> row = (Map.Entry)i.next();
            writer.writeUTF(row.getKey());
            row.getValue().writeTo(writer);
            // The check runs after each row, with the iterator's close method passed to it as the
            // cancel action.
            check.checkWithCancel(i::close);
         }
      }

   }

   @Override
   public final EntryIterator entryIterator() {
      return this.dataSupplier.get().selectAll();
   }

   @Override
   public final Iterator<String> keys() {
      return this.dataSupplier.get().selectBatches();
   }

   @Override
   public int hashCode() {
      throw new UnsupportedOperationException();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof DbBackedApiResultsMap)) {
         return false;
      } else {
         DbBackedApiResultsMap other = (DbBackedApiResultsMap)o;
         // Row counts are compared first, so tables of different size are rejected without reading
         // every row.
         boolean isSameSize = this.dataSupplier.get().size() == other.dataSupplier.get().size();
         if (!isSameSize) {
            return false;
         } else {
            // Both sides are copied into TreeMaps and compared with Map equality, which relies on
            // ApiMetrics.equals for the values. For example, two tables holding the same two keys
            // in a different row order still compare equal.
            Map<String, ApiMetrics> thisSorted = new TreeMap<>();

            try (EntryIterator i = this.entryIterator()) {
               i.forEachRemaining((row) -> {
                  thisSorted.put(row.getKey(), row.getValue());
               });
            }

            Map<String, ApiMetrics> otherSorted = new TreeMap<>();

            try (EntryIterator i = other.entryIterator()) {
               i.forEachRemaining((row) -> {
                  otherSorted.put(row.getKey(), row.getValue());
               });
            }

            return Objects.equals(thisSorted, otherSorted);
         }
      }
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("DbBackedApiResultsMap [");
      builder.append("mSize=");
      builder.append(this.dataSupplier.get().size());
      builder.append(", values=");
      List<Map.Entry<String, ApiMetrics>> rows = new ArrayList<>();

      try (EntryIterator i = this.entryIterator()) {
         Iterators.addAll(rows, i);
      }

      // Rows are sorted by key so the text is the same whatever order the table returns them in.
      rows.stream().sorted(Map.Entry.comparingByKey()).forEachOrdered((row) -> {
         builder.append(row.getKey());
         builder.append(": ");
         builder.append((Object)row.getValue());
         builder.append(", ");
      });
      builder.append("]");
      return builder.toString();
   }

   @Override
   public Iterator iterator() {
      return this.entryIterator();
   }
}

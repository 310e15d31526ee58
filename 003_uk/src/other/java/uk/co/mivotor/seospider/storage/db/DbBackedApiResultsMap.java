/*
 * A record store keyed by URL, backed by a database table, with a Guava loading cache in front of
 * reads. Every access gets the table anew from the supplier. Writes and removals go to the table
 * first and then drop that key from the cache, so the next read reloads it. Reads that miss return
 * a sentinel from the loader, which is evicted at once and turned into null. Most public methods
 * are synchronized on the instance, but serialise and the iterator methods are not.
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
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import org.apache.commons.compress.utils.Iterators;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.db.utils.OperationInterruptedException;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics.ApiResults;
import uk.co.mivotor.seospider.db.AbstractDbTable;
import uk.co.mivotor.seospider.db.EntryIterator;
import uk.co.mivotor.seospider.storage.AbstractRecordStore;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.functions.InterruptibleAction;

@SuppressWarnings({"squid:S4272", "java:S106"})
public class DbBackedApiResultsMap extends AbstractRecordStore {

    // sentinel cached for keys that are not in the table
    static final ApiMetrics MISSING = new ApiMetrics(null);

    // Logging uses lambda suppliers, so the message strings are only built when that level is
    // enabled.
    private static final Logger logger = LogManager.getLogger(DbBackedApiResultsMap.class);

    // This is called at each use rather than stored once, so operations always reach whatever
    // table the supplier yields at that moment.
    final Supplier<? extends AbstractDbTable> databaseSupplier;
    // Soft values let the garbage collector drop cached metrics under memory pressure. recordStats
    // turns on hit and miss counting.
    private final LoadingCache<String, ApiMetrics> cache;

    public DbBackedApiResultsMap(Supplier<? extends AbstractDbTable> databaseSupplier, StringPool storeKey) {
        super(storeKey);
        this.databaseSupplier = databaseSupplier;

        cache = CacheBuilder.newBuilder()
                .recordStats()
                .softValues()
                .build(new ApiResultCacheLoader(this));
    }

    @Override
    public synchronized void putAll(Collection<ApiResults> toCommit) {
        // Each result goes through put, so every entry gets the same length check and cache
        // invalidation. Because the method is synchronized, the whole batch runs without
        // interleaving with other synchronized calls on this map.
        toCommit.forEach(result -> put(result.getMetricsKey(), result.getMetrics()));
    }

    @Override
    public synchronized void put(String metricsUrl, ApiMetrics metrics) {
        logger.debug(() -> "DbBackedApiResultsMap put() " + metricsUrl + ", " + metrics);

        // Keys above 10000 characters are logged and dropped, and the table is left unchanged. A
        // 10001-character URL is never stored. The upsert runs before the invalidation, so a
        // reload after the eviction sees the new row.
        if (metricsUrl.length() <= 10000) {
            databaseSupplier.get().upsert(metricsUrl, metrics);
            cache.invalidate(metricsUrl);
        } else {
            logger.warn(() -> "DbBackedApiResultsMap ignored data. The url had more than 10000 characters. The key was: "
                    + metricsUrl);
        }
    }

    @Override
    public synchronized void remove(String toRemoveUrl) {
        logger.debug(() -> "DbBackedApiResultsMap remove() " + toRemoveUrl);

        // Over-long keys are skipped without a log entry. Put never stores such keys, so there is
        // nothing to remove.
        if (toRemoveUrl.length() <= 10000) {
            databaseSupplier.get().remove(toRemoveUrl);
            cache.invalidate(toRemoveUrl);
        }
    }

    @Override
    public synchronized ApiMetrics get(String metricsKey) {
        try {
            // On a cache miss this runs ApiResultCacheLoader.load against the current table.
            final ApiMetrics apiMetrics = cache.get(metricsKey);

            // The sentinel is compared by identity. It is evicted so that the absence is not
            // remembered and the next get queries the table again.
            if (apiMetrics == MISSING) {
                cache.invalidate(metricsKey); //evict missing items
                return null;
            } else {
                return apiMetrics;
            }
        } catch (ExecutionException e) {
            logger.fatal(() -> "Failed to get ApiMetrics for url " + metricsKey, e);
            throw new AssertionError(e);
        } catch (UncheckedExecutionException e) {
            // An interruption inside the loader arrives wrapped by Guava. It is rethrown as a new
            // OperationInterruptedException without the wrapper, and any other unchecked failure
            // propagates unchanged.
            if (e.getCause() instanceof OperationInterruptedException) {
                throw new OperationInterruptedException();
            }

            throw e;
        }
    }

    @Override
    public synchronized void clear() {
        // The table is emptied before the cache, so no reload between the two steps can bring back
        // old rows.
        databaseSupplier.get().clear();
        cache.invalidateAll();
    }

    @Override
    public synchronized boolean isEmpty() {
        // Emptiness and size come straight from the table and never touch the cache.
        return databaseSupplier.get().isEmpty();
    }

    @Override
    public synchronized int size() {
        return databaseSupplier.get().size();
    }

    @Override
    public void serialise(ObjectOutputStream oos, InterruptibleAction cancel) throws IOException, InterruptedException {
        // The format is a long version, then an int entry count, then a UTF key and the metrics
        // for each entry. The version is written as a long even though it is held in an int.
        final int expectedVersion = 1;
        oos.writeLong(expectedVersion);

        // The count comes from the table size before the cursor is opened.
        oos.writeInt(databaseSupplier.get().size());
        final EntryIterator iterator = entryIterator();

        while (iterator.hasNext()) {
            final Map.Entry<String, ApiMetrics> entry = iterator.next();

            // Keys stored through put are at most 10000 characters. That is at most 30000 bytes in
            // modified UTF-8, within writeUTF's 65535-byte limit.
            oos.writeUTF(entry.getKey());
            entry.getValue().writeMetrics(oos);

            // After each entry is written, the cancellation check is given the cursor's close
            // action.
            cancel.runOrCancel(iterator::close);
        }
    }

    @Override
    public EntryIterator entryIterator() {
        // Each call opens a new cursor on the current table.
        return databaseSupplier.get().openCursor();
    }

    @Override
    public int hashCode() {
        // Instances can't serve as keys in hash-based collections, because any hashCode call
        // throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        // Two maps are equal when they are the same object, or when both tables hold identical
        // key-to-metrics contents. Same-size tables with the same three keys but one different
        // value compare unequal.
        boolean result = this == obj;

        if (!result && obj instanceof DbBackedApiResultsMap) {
            final DbBackedApiResultsMap other = (DbBackedApiResultsMap) obj;
            // Comparing sizes first avoids reading either cursor when the counts differ.
            result = databaseSupplier.get().size() == other.databaseSupplier.get().size();

            if (result) {
                final Iterator<Map.Entry<String, ApiMetrics>> iterator = entryIterator();
                final TreeMap<String, ApiMetrics> thisMap = new TreeMap<>();
                // Both tables are copied whole into memory so the comparison does not depend on
                // cursor order.
                iterator.forEachRemaining(e -> thisMap.put(e.getKey(), e.getValue()));

                final Iterator<Map.Entry<String, ApiMetrics>> iterator1 = other.entryIterator();
                final TreeMap<String, ApiMetrics> otherMap = new TreeMap<>();
                iterator1.forEachRemaining(e -> otherMap.put(e.getKey(), e.getValue()));

                result = Objects.equals(thisMap, otherMap);
            }
        }

        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();

        builder.append("DbBackedApiResultsMap [");
        builder.append("mSize=");
        builder.append(databaseSupplier.get().size());
        builder.append(", ");
        builder.append("values=");

        // Every entry is loaded and sorted by key so the output is stable. A trailing ", " stays
        // before the bracket, as in "DbBackedApiResultsMap [mSize=1, values=a: m, ]".
        final ArrayList<Map.Entry<String, ApiMetrics>> values = new ArrayList<>();
        Iterators.addAll(values, entryIterator());
        (values).stream()
                .sorted(Map.Entry.comparingByKey())
                .forEachOrdered(entry -> {
                    builder.append(entry.getKey());
                    builder.append(": ");
                    builder.append(entry.getValue());
                    builder.append(", ");
                });

        builder.append("]");

        return builder.toString();
    }

    @Override
    public Iterator iterator() {
        return entryIterator();
    }
}

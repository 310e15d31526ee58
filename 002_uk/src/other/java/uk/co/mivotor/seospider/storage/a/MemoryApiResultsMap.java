/*
 * Holds API results in memory, keyed by a string derived from each address through id1986286646_2,
 * so put, get and remove all use the same key for a given address. Writes, reads, clear and size
 * are synchronized on the instance. The bulk put feeds each pair through the single put, so one
 * conflict policy decides every duplicate. The map can be written to an object stream and walked
 * with an ApiResultsIterator.
 */
package uk.co.mivotor.seospider.storage.a;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.storage.id1310657467;

public class MemoryApiResultsMap extends uk.co.mivotor.seospider.storage.id1986286646 {

    private static final Logger logger = LogManager.getLogger(MemoryApiResultsMap.class);

    final Map<String, uk.co.mivotor.seospider.api.h.id1986286646> entries;
    /**
     * Fixed at construction; only UPDATE lets a repeated address change the data already stored.
     */
    private final ConflictPolicy policy;

    public MemoryApiResultsMap(final id1310657467 resolver,
                               final BooleanSupplier useHuman,
                               final BooleanSupplier usePune,
                               final ConflictPolicy policy) {
        super(resolver);
        // A TreeMap with a custom comparator, so key order and key equality come from that
        // comparator, not from String.equals.
        entries = new TreeMap<>(new seo.spider.results.id1986286646(useHuman.getAsBoolean(), usePune.getAsBoolean()));
        this.policy = policy;
    }

    public MemoryApiResultsMap(final id1310657467 resolver, final ConflictPolicy policy) {
        // Both comparator flags are fixed to false here, so callers only supply the resolver and
        // policy.
        this(resolver, () -> false, () -> false, policy);
    }

    @Override
    public final synchronized void id1986286646(final Collection<uk.co.mivotor.seospider.api.h.id185793919> results) {
        // The synchronized single put can be called from here because Java monitors are reentrant.
        results.forEach(pair -> id1986286646(pair.id142006137(), pair.id185793919()));
    }

    @Override
    public final synchronized void id1986286646(final String address, final uk.co.mivotor.seospider.api.h.id1986286646 data) {
        final String key = id1986286646_2.id1986286646(address);
        logger.debug(() -> "Data into MemoryApiResultsMap: " + address + ", " + data);

        // putIfAbsent keeps the first value. Under UPDATE, new data is merged into that existing
        // object instead of replacing it.
        final uk.co.mivotor.seospider.api.h.id1986286646 existing = entries.putIfAbsent(key, data);
        if (existing != null && policy == ConflictPolicy.UPDATE) {
            existing.id1986286646(data);
        }
    }

    @Override
    public final synchronized void id1986286646(final String address) {
        entries.remove(id1986286646_2.id1986286646(address));
    }

    @Override
    public final synchronized uk.co.mivotor.seospider.api.h.id1986286646 id142006137(final String address) {
        return entries.get(id1986286646_2.id1986286646(address));
    }

    @Override
    public final synchronized void id1986286646() {
        entries.clear();
    }

    @Override
    public final synchronized boolean id142006137() {
        return entries.isEmpty();
    }

    @Override
    public final synchronized int id185793919() {
        return entries.size();
    }

    @Override
    public final void id1986286646(final ObjectOutputStream s, final uk.co.mivotor.utils.q.id499292051 itemFactory) throws IOException {
        // The count and each key are written first, then each value writes itself. This method is
        // not synchronized, unlike the write methods.
        long serialVersionUID = 1L;
        // A reader must take this long first, then the int count, then that many key and value
        // pairs in map order. writeUTF throws for any key whose encoded form is longer than 65535
        // bytes.
        s.writeLong(serialVersionUID);
        s.writeInt(entries.size());
        for (final Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646> entry : entries.entrySet()) {
            s.writeUTF(entry.getKey());
            entry.getValue().id1986286646(s);
        }
    }

    @Override
    public final uk.co.mivotor.seospider.db.id2017611188 id406866189() {
        // Each call builds a new iterator over this map, and iterator() hands back the same kind.
        return new ApiResultsIterator(this);
    }

    @Override
    public int hashCode() {
        // Instances cannot be used in hash-based collections, even though equals compares entries.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(final Object obj) {
        boolean ret = this == obj;
        if (!ret && obj instanceof MemoryApiResultsMap) {
            // The policy and comparator flags are not compared, so two maps with equal entries but
            // different policies count as equal.
            ret = Objects.equals(entries, ((MemoryApiResultsMap) obj).entries);
        }
        return ret;
    }

    @Override
    public String toString() {
        return "MemoryApiResultsMap [mMap=" + uk.co.mivotor.utils.d.id1986286646.id1986286646(entries) + "]";
    }

    @Override
    public Iterator iterator() {
        return id406866189();
    }
}

/*
 * Hands out the entries of a MemoryApiResultsMap's results map one at a time, each as a
 * key-to-ApiMetrics entry. hasNext and next both go through one iterator taken at construction,
 * and close releases nothing.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;

final class ApiMetricsEntryIterator implements uk.co.mivotor.seospider.tables.EntryIterator {
    private final Iterator<Map.Entry<String, ApiMetrics>> iterator;
    private MemoryApiResultsMap source;

    ApiMetricsEntryIterator(MemoryApiResultsMap results) {
        Objects.requireNonNull(results);
        this.source = results;
        // The entry-set iterator is a live view of the map, so entries are read straight from it
        // rather than from a copy.
        this.iterator = this.source.results.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final void close() {
    }

    @Override
    public final Map.Entry<String, ApiMetrics> next() {
        // Each element is a Map.Entry of key to ApiMetrics.
        return this.iterator.next();
    }
}

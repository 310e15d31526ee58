/*
 * Adapts a MemoryApiResultsMap's entries map to EntryIterator, passing hasNext and next straight
 * to the map's own entry iterator. That iterator is taken once, in the constructor, so each
 * instance makes a single pass, and close has nothing to release.
 */
package uk.co.mivotor.seospider.storage.a;

import uk.co.mivotor.seospider.storage.memory.MemoryApiResultsMap;
import java.util.Iterator;
import java.util.Map;

final class ApiResultsIterator implements uk.co.mivotor.seospider.tables.EntryIterator {

    private final Iterator<Map.Entry<String, uk.co.mivotor.seospider.api.metrics2.ApiMetrics>> entryIterator;
    private MemoryApiResultsMap owner;

    ApiResultsIterator(final MemoryApiResultsMap apiResultsMap) {
        this.owner = apiResultsMap;
        entryIterator = owner.entries.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return entryIterator.hasNext();
    }

    @Override
    public final Map.Entry<String, uk.co.mivotor.seospider.api.metrics2.ApiMetrics> next() {
        return entryIterator.next();
    }

    @Override
    public final void close() {
        // nothing to do
    }
}

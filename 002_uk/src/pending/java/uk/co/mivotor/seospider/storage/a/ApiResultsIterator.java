package uk.co.mivotor.seospider.storage.a;

import java.util.Iterator;
import java.util.Map;

/**
 * A read-only pass over entries with no copy or lock, so the map must not change while it is being
 * iterated.
 */
final class ApiResultsIterator implements uk.co.mivotor.seospider.db.id2017611188 {

    private final Iterator<Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646>> entryIterator;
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
    public final Map.Entry<String, uk.co.mivotor.seospider.api.h.id1986286646> next() {
        return entryIterator.next();
    }

    @Override
    public final void id1986286646() {
        // nothing to do
    }
}

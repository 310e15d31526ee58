/*
 * Walks the records map of a MemoryRecordStore and hands out its raw entries; close has nothing to
 * release.
 */
package uk.co.mivotor.seospider.storage.memory;

import java.util.Iterator;
import java.util.Map;

import uk.co.mivotor.seospider.api.metrics.ApiMetrics;

final class EntryIterator implements uk.co.mivotor.seospider.db.EntryIterator {

    private final Iterator<Map.Entry<String, ApiMetrics>> mEntries;
    private MemoryRecordStore mStore;

    EntryIterator(MemoryRecordStore store) {
        this.mStore = store;
        // The iterator is taken over the store's live entry set when this object is built, not
        // over a copy.
        this.mEntries = mStore.records.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return mEntries.hasNext();
    }

    @Override
    public Map.Entry next() {
        return mEntries.next();
    }

    @Override
    public void close() {}

}

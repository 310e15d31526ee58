package uk.co.mivotor.seospider.storage.memory;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.storage.DataLoader;

/**
 * A DataLoader that keeps nothing. Data is returned as given, save and close do nothing, and count
 * is always 0.
 */
public final class NoOpStore implements DataLoader {

    @Override
    public AbstractCacheableData passThrough(MemorySpiderURL data) {
        return data;
    }

    @Override
    public AbstractCacheableData passThroughUpdate(MemorySpiderURL data) {
        return data;
    }

    @Override
    public AbstractCacheableData loadUnsupported(String key) {
        // Loading by key cannot work because nothing is stored.
        throw new UnsupportedOperationException();
    }

    @Override
    public void close() {}

    @Override
    public void save() {}

    @Override
    public int count() {
        return 0;
    }

}

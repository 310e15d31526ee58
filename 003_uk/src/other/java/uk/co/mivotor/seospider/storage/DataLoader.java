/*
 * Loads crawl data either from a URL object, optionally from cache, or from an encoded URL string,
 * with save, clear and a count.
 */
package uk.co.mivotor.seospider.storage;

import java.io.IOException;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.MemorySpiderURL;

public interface DataLoader
{
    AbstractCacheableData load(final MemorySpiderURL object);
    AbstractCacheableData loadCached(final MemorySpiderURL object);
    AbstractCacheableData load(final String encodedUrl);
    void clear();
    void save() throws IOException;

    int count();
}

/*
 * A data loader that wraps crawled URLs in CachedUrlData bound to the crawl results holder, and
 * also stores each URL in the page cache keyed by its getAltText value. Each operation reaches the
 * database by casting the holder's storage to DatabaseCrawlStorage.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;

import seo.spider.results.CrawlResultsHolder;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.CachedUrlData;
import uk.co.mivotor.seospider.data.DbContextManager;
import uk.co.mivotor.seospider.data.MemorySpiderURL;
import uk.co.mivotor.seospider.storage.DataLoader;
import uk.co.mivotor.utils.utils.Verdict;

@SuppressWarnings("java:S106")
public final class DbBackedResultsStore implements DataLoader {

    private final CrawlResultsHolder resultsHolder;

    public DbBackedResultsStore(CrawlResultsHolder resultsHolder) {
        this.resultsHolder = resultsHolder;
    }

    @Override
    public AbstractCacheableData addResult(MemorySpiderURL value) {
        // addResult and putResult differ only in the factory used: create here, createWithPrefetch
        // there. Both store the raw URL under the same page-cache key.
        final CachedUrlData result = CachedUrlData.create(value, resultsHolder);
        getDatabase().getPageCache().put(value.getAltText(), value);
        return result;
    }

    @Override
    public AbstractCacheableData putResult(MemorySpiderURL value) {
        final CachedUrlData result = CachedUrlData.createWithPrefetch(value, resultsHolder);

        getDatabase().getPageCache().put(value.getAltText(), value);
        return result;
    }

    @Override
    public AbstractCacheableData getResult(String urlKey) {
        // No database read happens here. It returns a placeholder for the key, tied to the results
        // holder.
        return CachedUrlData.createPlaceholder(urlKey, resultsHolder);
    }

    @Override
    public void clear() {
        // Work is awaited through the context manager before the database context is saved.
        CachedUrlData.runAndAwait(getDatabase());
        getDatabase().getDbContext().save();
    }

    @Override
    public void save() throws IOException {
        // save writes nothing. It only verifies the context, and a failed verdict becomes an
        // IOException carrying the verdict's detail.
        final Verdict instruction = getDatabase().getDbContext().verify();

        if (!instruction.getPassed()) {
            throw new IOException(instruction.getDetail());
        }
    }

    @Override
    public int count() {
        return getDatabase().getDbContext().count();
    }

    private DbContextManager getDatabase() {
        // If the holder's database is not a DatabaseCrawlStorage, this cast throws
        // ClassCastException on every call.
        return ((DatabaseCrawlStorage) resultsHolder.getDatabase()).getDataStore();
    }
}

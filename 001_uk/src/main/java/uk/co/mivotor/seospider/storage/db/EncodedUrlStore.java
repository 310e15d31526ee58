/*
 * Adapts the crawl session's database storage into a DataSource of page URL keys. load and
 * loadOrCreate build a PageUrlKey for a result and also cache that result in the page cache under
 * its URL. startImport, flush and clear drive the import cycle of the underlying data store.
 */
package uk.co.mivotor.seospider.storage.db;

import java.io.IOException;

import seo.spider.results.CrawlSession;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.DbContext;
import uk.co.mivotor.seospider.data.PageUrlKey;
import uk.co.mivotor.seospider.storage.DataSource;

public final class EncodedUrlStore implements DataSource
{
    private final CrawlSession context;

    public EncodedUrlStore(CrawlSession spider)
    {
        this.context = spider;
    }

    @Override
    public final AbstractLink load(AmpResult amp)
    {
        final var key = PageUrlKey.of(amp, context);
        getDataStore().getPageCache().put(amp.getUrl(), amp);

        return key;
    }

    @Override
    public final AbstractLink loadOrCreate(AmpResult factor)
    {
        final var key = PageUrlKey.ofExisting(factor, context);
        getDataStore().getPageCache().put(factor.getUrl(), factor);
        return key;
    }

    @Override
    public final AbstractLink loadByKey(String key)
    {
        return PageUrlKey.of(key, context);
    }

    @Override
    public final void clear()
    {
        PageUrlKey.clearCache(getDataStore());
        // Unlike flush, this ignores a failed import result.
        getDataStore().getDataStore().finishImport();
    }

    @Override
    public final void startImport()
    {
        getDataStore().getDataStore().startImport();
    }

    @Override
    public final void flush() throws IOException
    {
        // An invalid import result becomes an IOException carrying its message.
        var result = getDataStore().getDataStore().finishImport();
        if (!result.isValid()) {
            throw new IOException(result.getMessage());
        }
    }

    @Override
    public final int size()
    {
        return getDataStore().getDataStore().getRowCount();
    }

    private DbContext getDataStore()
    {
        // Throws ClassCastException if the session's storage is not a DbStorage.
        DbStorage storage = (DbStorage) context.getStorage();
        return storage.getDataStore();
    }
}

package uk.co.mivotor.seospider.storage.a;

import uk.co.mivotor.seospider.data.CrawlResult;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.PageStore;

/** a memory page store implementation for when no persisting is needed, so no storage is required. */
public final class PassThroughPageStore implements PageStore {

    @Override
    public final CrawlResult store(final PageRecord pageResult) {
        // The page is handed straight back without being held, so nothing can be read back later.
        return pageResult;
    }

    @Override
    public final CrawlResult update(final PageRecord pageResult) {
        return pageResult;
    }

    @Override
    public final CrawlResult get(final String url) {
        // With no pages held there is nothing to look up by url.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() { }

    @Override
    public final void flush() { }

    @Override
    public final int size() {
        // Always 0 because store never keeps anything.
        return 0;
    }

}

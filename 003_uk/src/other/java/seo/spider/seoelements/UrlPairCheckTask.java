/*
 * Walks the keys of the crawl's object store, taking one entry on each hasMoreItems call. For each
 * key it looks up a crawled record under the http and then the https form of the URL. When the
 * record is followed and counted as unlimited, the records that UrlGraphWalker finds connected to
 * it, filtered by SeoElementHost::isCheckable, are added to the owner's ENTRY_KEY element. Once
 * the iterator is exhausted, that element is saved and the iterator is closed and cleared, so a
 * later run starts from the beginning.
 */
package seo.spider.seoelements;

import java.util.Map;

import seo.spider.results.CrawlResults;
import seo.spider.spider.UnlimitedValues;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.db.EntryIterator;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Looks up each stored key under http and https and adds the records connected to a matching record to the store
 */
final class UrlPairCheckTask extends AbstractSingleProgressableTask {
    private SeoElementHost owner;

    private EntryIterator iterator;
    private CrawlResults crawlResults;
    private final Map<String, AbstractCacheableData> dataByUrl;
    private final ObjectStore storage;
    private final UrlGraphWalker resolver;

    public UrlPairCheckTask(SeoElementHost owner) {
        // The task registers against the crawl state as a POST_CRAWL_ANALYSIS step.
        super(owner.results.getCrawlState(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = owner;
        // The URL map, the store and the graph walker are taken once from the crawl results and
        // reused for every entry.
        this.crawlResults = owner.results.getCrawlState().getCrawlResults();
        this.dataByUrl = this.crawlResults.getDataByUrl();
        this.storage = this.crawlResults.getStorage();
        this.resolver = new UrlGraphWalker(crawlResults);

        // Null means no iterator is open; getIterator opens one on demand.
        iterator = null;
    }

    @Override
    protected final boolean hasMoreItems() {
        // At most one store entry is handled per call, which keeps progress in step with
        // getTotalCount.
        if (getIterator().hasNext()) {
            String key = getIterator().next().getKey();
            String url;
            AbstractCacheableData record = dataByUrl.get(url = "http://" + key);
            if (record == null) {
                record = dataByUrl.get(url = "https://" + key);
            }
            if (record != null &&
                    record.isFollow() &&
                    UnlimitedValues.isUnlimited(record)) {
                // collect the records connected to this one and add them to the store
                owner.getElement(SeoElementHost.ENTRY_KEY).addAll(resolver.collectConnected(record,
                        SeoElementHost::isCheckable));
            }
        }

        boolean result;
        // A false result ends the task, and it comes only after the collected entries have been
        // saved and the iterator has been released.
        if (!(result = getIterator().hasNext())) {
            owner.getElement(SeoElementHost.ENTRY_KEY).saveAll();
            // after completing an iteration reset state
            reset();
        }
        return result;
    }

    @Override
    public final int getTotalCount() {
        // Counts every stored entry, matching the one entry consumed on each hasMoreItems call.
        return storage.size();
    }

    @Override
    public final void reset() {
        // Closes the current iterator and clears the field, so the next getIterator call opens a
        // fresh one from the start of the store.
        getIterator().close();
        iterator = null;
    }

    @Override
    public final String getTabName() {
        // Progress is reported under the Analytics tab title.
        return SeoElementTab.ANALYTICS.getTitle();
    }

    @Override
    public final String getDescription() {
        return SeoElementTab.ANALYTICS.getName();
    }

    // the iterator is opened lazily on first use
    private EntryIterator getIterator() {
        // The store's iterator is opened only here, on the first call after construction or after
        // reset.
        if (iterator == null) {
            iterator = storage.openIterator();
        }
        return iterator;
    }
}

/*
 * Walks the keys of the analytics store one per step. For each key that maps to an internal page
 * whose crawl limit is reached, it adds the analytics records reachable from that page to the
 * orphan URL list. Progress is measured against the store size, and the key iterator is created
 * lazily and dropped on cancel.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Iterator;
import java.util.Map;

import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.ReachableCollector;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.CrawlLimits;

import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class AnalyticsUrlJob extends AbstractSingleProgressableTask {

    private ResultsStorage resultsStore;
    private final Map<String, AbstractLink> dataByUrl;
    private final EntryStore storage;
    private final ReachableCollector elementCache;
    private Iterator<String> urlIterator;
    private AnalyticsTab owner;

    public AnalyticsUrlJob(AnalyticsTab analyticsTab) {
        super(analyticsTab.crawler.getCrawlSession(),
                FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = analyticsTab;
        this.resultsStore = owner.crawler.getCrawlSession().getUrlStore();
        this.dataByUrl = resultsStore.getKnownUrls();
        this.storage = this.resultsStore.getGa4Store();
        this.elementCache = new ReachableCollector(resultsStore);
        this.urlIterator = null;
    }


    @Override
    protected final boolean hasMoreItems() {
        // Each call consumes and processes one key before answering, so checking for more work is
        // also the step that does the work.
        if (getUrlIterator().hasNext()) {
            var url = getUrlIterator().next();
            var record = dataByUrl.get("http://" + url);
            if (record == null) {
                record = dataByUrl.get("https://" + url);
            }
            if (record != null && record.isInternal() && CrawlLimits.isLimitReached((PageRecord) record)) {
                var _links = elementCache.collectReachable(record, AnalyticsTab::isAnalyticsRecord);
                owner.getCurrentList(AnalyticsTab.orphanUrlsKey).addAll(_links);
            }
        }
        // After the last key is processed this returns false and cancels; because cancel clears
        // the iterator, a later call would fetch a new one from storage and start over.
        boolean result = getUrlIterator().hasNext();
        if (!result) {
            cancel();
        }
        return result;
    }

    @Override
    public final int getTotalCount() {
        return storage.size();
    }

    @Override
    public final void cancel() {
        urlIterator = null;
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.ANALYTICS.getLocalizedName();
    }

    @Override
    public final String getName() {
        return SeoElementTab.ANALYTICS.getDevName();
    }

    /**
     * Created on first use rather than in the constructor, and recreated from storage.keys()
     * whenever cancel has cleared it.
     */
    private Iterator<String> getUrlIterator() {
        if (urlIterator == null) {
            urlIterator = storage.keys();
        }
        return urlIterator;
    }
}

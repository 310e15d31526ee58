package uk.co.mivotor.seospider.filters;

import java.util.Iterator;
import java.util.Map;

import seo.spider.results.ResultsStorage;
import seo.spider.seoelements.ReachableCollector;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.CrawlLimits;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

/**
 * Iterator to parse the stored rows.
 */
final class SearchConsoleRowIterator extends AbstractSingleProgressableTask {
    /**
     * Crawl session storage.
     */
    private final ResultsStorage context;
    private final Map<String, AbstractLink> rowsByUrl;
    private final EntryStore storage;
    /**
     * Iterator for the row keys.
     */
    private Iterator<String> keyIterator;

    /**
     * Collects the reachable URLs for a row.
     */
    private final ReachableCollector dataHelper;

    /**
     * This is the Parent Search Console container tab.
     */
    private SearchConsoleTab owner;

    /**
     * @param owner The parent Search Console container collector tab.
     */
    SearchConsoleRowIterator(final SearchConsoleTab owner) {
        super(owner.crawler.getCrawlSession(), FilterKeyType.POST_CRAWL_ANALYSIS);
        this.owner = owner;
        this.context = this.owner.crawler.getCrawlSession().getUrlStore();

        this.rowsByUrl = this.context.getKnownUrls();
        this.storage = this.context.getSearchConsoleList();

        this.keyIterator = null;

        this.dataHelper = new ReachableCollector(this.context);
    }

    /**
     * {@inheritDoc}
     *
     * @see AbstractSingleProgressableTask#getTotalCount()
     */
    @Override
    public final int getTotalCount() {
        // The count is the number of entries in the store, not the number of HTML rows actually
        // processed.
        return storage.size();
    }

    @Override
    public final boolean hasMoreItems() {
        // Each call advances the key iterator by one key, doing the work for the previous key
        // before reporting whether more remain. The reachable collection is therefore driven by
        // calls to hasMoreRows, not by a separate next step.
        if (getKeyIterator().hasNext()) {
            final AbstractLink obj = rowsByUrl.get(getKeyIterator().next());
            // Rows that are not in rowsByUrl or are not HTML are skipped silently. Orphan
            // collection only runs when the crawl limit check returns true for the record.
            if (obj != null && obj.isHtmlPage() && CrawlLimits.isLimitReached((PageRecord) obj)) {
                this.owner.getCurrentList(SearchConsoleTab.orphanUrlsKey).addAll(this.dataHelper.collectReachable(obj, SearchConsoleTab::isSearchConsoleKey));
            }
        }
        final boolean hasNext = getKeyIterator().hasNext();
        // When the keys run out the iterator is dropped. The next call starts over from a fresh
        // storage.keys(), so a further pass repeats the collection.
        if (!hasNext) {
            cancel();
        }
        return hasNext;
    }

    @Override
    public final void cancel() {
        keyIterator = null;
    }

    @Override
    public final String getTitle() {
        return SeoElementTab.SEARCH_CONSOLE.getLocalizedName();
    }

    @Override
    public final String getName() {
        return SeoElementTab.SEARCH_CONSOLE.getDevName();
    }

    /**
     * Return the key iterator.
     *
     * @return key iterator.
     */
    private Iterator<String> getKeyIterator() {
        // Created lazily so that a reset or a new pass picks up the keys present at that moment.
        if (keyIterator == null) {
            keyIterator = storage.keys();
        }
        return keyIterator;
    }
}

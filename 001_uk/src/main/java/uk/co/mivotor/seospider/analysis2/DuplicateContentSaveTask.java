/*
 * Walks the content tab's full URL list one page per hasMoreItems call and takes each accepted
 * page's SimilarUrls from the session's PendingDirectives. For each page it writes the best
 * similarity, the match count and the serialized matches into the URL store's hreflang table, and
 * it adds pages with at least one match to the near-duplicates list. When assertions are on, it
 * checks that no pending entries are left at the end.
 */
package uk.co.mivotor.seospider.analysis2;

import java.util.Iterator;

import seo.spider.results.CrawlSession;
import seo.spider.seoelements.PendingDirectives;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.similarity.SimilarUrls;
import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.details.DuplicateContentDetails;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 *
 * A task to save the result of a content duplication scan run task from the PendingDirectives into the
 * filter store
 */
public final class DuplicateContentSaveTask extends AbstractSingleProgressableTask {

    /**
     * A static no-op that runs after each page is added to the near-duplicates list; every
     * instance shares it.
     */
    private static Runnable afterSaveHook = () -> {};

    private final ContentTab store;

    private final PendingDirectives results;

    private final Iterator<AbstractLink> iterator;

    private final int size;

    public DuplicateContentSaveTask(final ContentTab tab, final CrawlSession session) {
        super(session, FilterKeyType.POST_CRAWL_ANALYSIS);
        this.store = tab;
        results = session.getSeoElements();

        UrlListView filter = tab.getCurrentList(ContentTab.contentAll);
        iterator = filter.iterator();
        size = filter.size();
    }

    /**
     * Copies the assert mechanism: the two checks below run only when assertions are enabled for
     * this class.
     */
    private static boolean assertionsDisabled = !DuplicateContentSaveTask.class.desiredAssertionStatus();

    @Override
    protected final boolean hasMoreItems() {
        if (iterator.hasNext()) {
            AbstractLink url = iterator.next();
            // Only pages that ResponseChecks.isXmlContent accepts are read, and the end-of-list
            // check expects every pending entry to have been taken by then.
            if (ResponseChecks.isXmlContent((PageRecord) url)) {
                String urlString = url.getUrl();
                SimilarUrls similarUrls = results.take(urlString);
                // With assertions off, a missing entry fails instead with a NullPointerException
                // in the loop below.
                if (!assertionsDisabled && similarUrls == null) throw new AssertionError();
                // Starts at -1, so a page with no instances stores -1; with similarities 82 and 95
                // it ends at 95.
                int bestMatch = -1;
                for (DuplicateContentDetails contentDetail : similarUrls.getInstances()) {
                    bestMatch = Math.max(contentDetail.getSimilarity(), bestMatch);
                }
                // store in url storage and add to the near duplicates filter
                saveMinHashResults(session, similarUrls, bestMatch, urlString);
                // Pages with no matches are still saved above but are kept out of the filter.
                if (!similarUrls.isEmpty()) {
                    store.getCurrentList(ContentTab.contentNearDuplicates).addUrl(url);
                    afterSaveHook.run();
                }
            }
        }

        if (!assertionsDisabled && !iterator.hasNext() && !results.isEmpty()) throw new AssertionError();

        return iterator.hasNext();
    }

    /**
     * Builds a new ApiMetrics row (this local store is not the ContentTab field) and writes it
     * under the URL with put2.
     */
    private static void saveMinHashResults(CrawlSession session, SimilarUrls similarUrls,
                                           int bestMatch, String urlString) {
        // save to url storage
        ApiMetrics store = new ApiMetrics(session.getStorage().getNormaliser());

        store.put(NearDuplicateColumns.closestMatchPercentage.getName(), bestMatch);
        store.put(NearDuplicateColumns.numberOfNearDuplicates.getName(), similarUrls.instanceCount());
        ByteArray nearDupByteArrays = SimilarUrls.toByteArray(similarUrls);
        store.put(NearDuplicateColumns.nearDuplicateInstances.getName(), nearDupByteArrays);

        session.getUrlStore().getHreflangTable().put2(urlString, store);
    }

    @Override
    public final String getTitle() {
        throw new IllegalStateException();
    }

    @Override
    public final String getName() {
        return "DuplicateContentCrawlAnalysisSaveTask";
    }

    @Override
    public final void cancel() {
        // no-op
    }

    @Override
    public final int getTotalCount() {
        return size;
    }
}

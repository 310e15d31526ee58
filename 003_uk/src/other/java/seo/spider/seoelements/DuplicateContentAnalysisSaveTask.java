/*
 * Writes near-duplicate results into the metrics store, one page per call to hasMoreItems, walking
 * the page scope that is read at construction. For each page that passes
 * ResponseChecks.isXmlContent, it reads the page's SimilarUrls from the similarity index. It then
 * stores the highest similarity, the instance count and the serialized instances under the page
 * URL. Pages with at least one instance are also added to the duplicate scope, and the onSaved
 * hook runs for them. getTotalCount reports the page count fixed at construction.
 */
package seo.spider.seoelements;

import java.util.Iterator;

import uk.co.mivotor.db.utils.ByteArray;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.tables.NearDuplicateColumns;
import uk.co.mivotor.seospider.similarity.SimilarUrls;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.similarity2.DuplicateContentDetails;
import uk.co.mivotor.seospider.progress.AbstractSingleProgressableTask;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import seo.spider.results.CrawlSession;
import seo.spider.spider.ResponseChecks;

/**
 * Saves the near duplicate data to the metrics store.
 */
public class DuplicateContentAnalysisSaveTask extends AbstractSingleProgressableTask
{
    /** Run after a url with near duplicates has been added to the duplicate scope */
    private static Runnable onSaved = () -> { /* do nothing*/ };

    /**
     * Supplies both the page scope read here and the duplicate scope that matching pages are added
     * to.
     */
    private final CrawlContext context;

    private final SimilarUrlIndex similarIndex;

    /**
     * The iterator and the count below come from the same page scope view, and both are taken once
     * at construction.
     */
    private final Iterator<AbstractLink> pageIterator;

    private final int pageCount;

    public DuplicateContentAnalysisSaveTask(CrawlContext context, CrawlSession results)
    {
        super(results, FilterKeyType.POST_CRAWL_ANALYSIS);
        this.context = context;
        similarIndex = results.getSeoElements();

        UrlListView pages = this.context.getScopedUrls(CrawlContext.PAGE_SCOPE);

        pageIterator = pages.iterator();
        pageCount = pages.size();
    }

    @Override
    protected final boolean hasMoreItems()
    {
        // Each call consumes at most one page, so the total number of calls matches the page
        // count.
        if (pageIterator.hasNext())
        {
            // The cast requires every entry in the page scope to be a PageRecord. Pages that fail
            // the content check are consumed without writing anything.
            AbstractLink next = pageIterator.next();

            // has text content
            if (ResponseChecks.isXmlContent((PageRecord) next))
            {
                String url = next.getUrl();
                SimilarUrls similarUrls = similarIndex.getSimilar(url);
                assert similarUrls != null;

                // similarUrls can be empty but won't be null
                int closestMatch = -1;

                // The maximum starts at -1, so a page with no instances stores -1. For example,
                // similarities 85 and 92 give 92.
                for (DuplicateContentDetails sim : similarUrls.getInstances())
                {
                    closestMatch = Math.max(sim.getSimilarity(), closestMatch);
                }

                CrawlSession currentResults = results;

                int finalClosestMatch = closestMatch;

                // A fresh metrics object is built per page on the session's storage, then stored
                // under the page URL.
                ApiMetrics duplicateMetrics = new ApiMetrics(currentResults.getStorage().getStorage());
                duplicateMetrics.put(NearDuplicateColumns.closestMatchPercentage.getName(), finalClosestMatch);
                duplicateMetrics.put(NearDuplicateColumns.numberOfNearDuplicates.getName(), similarUrls.instanceCount());
                ByteArray serialized = SimilarUrls.toByteArray(similarUrls);
                duplicateMetrics.put(NearDuplicateColumns.nearDuplicateInstances.getName(), serialized);
                currentResults.getUrlStore().getMetricsStore().put(url, duplicateMetrics);

                // Metrics are written for every checked page. Only pages with at least one near
                // duplicate join the duplicate scope and trigger onSaved.
                if (!similarUrls.isEmpty())
                {
                    context.getScopedUrls(CrawlContext.DUPLICATE_SCOPE).addUrl(next);
                    onSaved.run();
                }
            }
        }

        // Once the pages run out, the similarity index is expected to be complete.
        assert pageIterator.hasNext() || similarIndex.isComplete();

        return pageIterator.hasNext();
    }

    @Override
    public final int getTotalCount()
    {
        // Fixed at construction, not recounted from the scope.
        return pageCount;
    }

    @Override
    public void cancel()
    {
    }

    @Override
    public final String getTitle()
    {
        // Always throws, so callers must not ask this task for a title.
        throw new IllegalStateException();
    }

    @Override
    public final String getName()
    {
        return "DuplicateContentCrawlAnalysisSaveTask";
    }
}

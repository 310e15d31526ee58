/*
 * Runs once to empty the content tab's cosine-similarity list and then clear the redirect table in
 * the crawl session's URL store, logging before it starts.
 */
package uk.co.mivotor.seospider.analysis2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/**
 * A task to clear the results of a cosine similarity run task
 */
public final class CosineSimilarityClearTask extends OneShotProgressableTask {
    private static final Logger logger = LogManager.getLogger(CosineSimilarityClearTask.class);
    private final ContentTab store;

    public CosineSimilarityClearTask(ContentTab store) {
        super();
        this.store = store;
    }

    /**
     * Clears the cosine-similarity list and the stored cosine-similarity results.
     */
    @Override
    protected final void performOnce() {
        logger.info("Clearing");
        store.getCurrentList(ContentTab.contentCosineSimilarity).clearList();
        CrawlContext crawlerContext = store.getCrawler();
        // store.getCrawler() must return a context with a session here, or this chain throws
        // NullPointerException.
        crawlerContext.getCrawlSession().getUrlStore().getRedirectTable().clear();
    }

    @Override
    public final String getName() {
        return "CosineSimilarityCrawlAnalysisClearTask";
    }
}

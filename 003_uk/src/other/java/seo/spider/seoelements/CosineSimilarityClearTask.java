/*
 * Runs once as a progress task that logs, empties the cosine slot of the owning crawl context, and
 * then clears the store of the crawl state's data source.
 */
package seo.spider.seoelements;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/**
 * This task removes any existing results.
 *
 */
public class CosineSimilarityClearTask extends OneShotProgressableTask {
    private static final Logger logger = LogManager.getLogger(CosineSimilarityClearTask.class);

    /**
     * Context whose cosine slot and crawl state are cleared; it is set once in the constructor.
     */
    private final CrawlContext owner;

    /**
     * Constructs a task.
     *
     * @param crawlContext the context this task will run in.
     */
    CosineSimilarityClearTask(final CrawlContext crawlContext) {
        owner = crawlContext;
    }

    @Override
    protected final void performOnce() {
        logger.info("Clearing");
        // The slot is cleared before the data-source store; both are reached through the owner.
        owner.getSlot(CrawlContext.COSINE_SLOT).clear();
        owner.context.getCrawlState().getDataSource().getStore().clear();
    }

    @Override
    public final String getName() {
        return "CosineSimilarityCrawlAnalysisClearTask";
    }
}

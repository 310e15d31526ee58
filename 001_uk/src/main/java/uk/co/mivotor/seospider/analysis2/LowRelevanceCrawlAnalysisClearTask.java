/*
 * Undoes the low-relevance analysis in one pass: it empties the low-relevance filter list and
 * clears the duplicate table, which is where the run task writes each URL's relevance score.
 */
package uk.co.mivotor.seospider.analysis2;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.filters.ContentTab;

public final class LowRelevanceCrawlAnalysisClearTask extends OneShotProgressableTask {
    private static final Logger logger = LogManager.getLogger(LowRelevanceCrawlAnalysisClearTask.class);
    private final ContentTab services;

    public LowRelevanceCrawlAnalysisClearTask(ContentTab services) {
        this.services = services;
    }

    /**
     * Both clears run in the same step, so the filter list and the stored scores never disagree
     * after this task finishes.
     */
    @Override
    protected void performOnce() {
        logger.info("Clearing");

        // clear any segments
        services.getCurrentList(ContentTab.contentLowRelevance).clearList();
        // clear the filter scores
        services.getCrawler().getCrawlSession().getUrlStore().getDuplicateTable().clear();
    }

    @Override
    public String getName() {
        return "LowRelevanceCrawlAnalysisClearTask";
    }
}

/*
 * One-shot progressable task that clears the low-relevance results of its owning crawl context.
 */
package seo.spider.seoelements;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

public class LowRelevanceClearTask extends OneShotProgressableTask {

    private static final Logger LOG = LogManager.getLogger(LowRelevanceClearTask.class);
    
    private final CrawlContext owner;
    
    LowRelevanceClearTask(CrawlContext owner){
        this.owner = owner;
    }
    
    @Override
    protected void performOnce() {
        LOG.info("Clearing");

        // Empties the low-relevance filter list first, then the store reached through the owner's
        // results storage.
        owner.getElement(CrawlContext.lowRelevanceKey).clear();
        owner.results.getStorage().getStore().getStore().clear();

    }

    @Override
    public String getName() {
        return "LowRelevanceCrawlAnalysisClearTask";
    }

}

/*
 * One-shot task whose only step clears the cache of the owning ElementGroup's ALL list; getName
 * returns a fixed identifier string.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class GscCrawlAnalysisClearTask extends OneShotProgressableTask {

    private ElementGroup owner;

    GscCrawlAnalysisClearTask(ElementGroup owner) {
        this.owner = owner;
    }

    @Override
    protected final void performOnce() {
        owner.getElement(ElementGroup.ALL)
                .clearCache();
    }

    @Override
    public final String getName() {
        return "GscCrawlAnalysisClearTask";
    }
}

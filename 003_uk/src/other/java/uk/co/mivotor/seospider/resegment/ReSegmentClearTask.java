/*
 * One-shot progress task that, for every tab, fetches that tab's element from the results manager
 * and clears its pending state, then clears the links held in the crawl storage data.
 */
package uk.co.mivotor.seospider.resegment;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.seoelements.SeoElement;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class ReSegmentClearTask extends OneShotProgressableTask {

    /**
     * Set once in the constructor, and it must be non-null before performOnce runs.
     */
    private ResultsManager manager;

    ReSegmentClearTask(final ResultsManager manager) {
        this.manager = manager;
    }

    @Override
    protected final void performOnce() {
        SeoElementTab.allTabs().stream()
                .map(tab -> manager.elementFor(tab))
                .forEach(SeoElement::clearPending);
        this.manager.storage(CrawlStorageType.CRAWL).getData().clearLinks();
    }

    @Override
    public final String getName() {
        return "ReSegmentClearTask";
    }
}

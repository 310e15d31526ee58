/*
 * One-shot progress task that clears the cache of four link-analysis lists on the LinksSeoElement
 * passed to the constructor, picking each list by a static key on that class.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class LinksClearTask extends OneShotProgressableTask {
    private LinksSeoElement element;

    LinksClearTask(LinksSeoElement element) {
        this.element = element;
    }

    @Override
    protected final void performOnce() {
        element.getElement(LinksSeoElement.followNofollowInlinks).clearCache();
        element.getElement(LinksSeoElement.internalNofollowInlinksOnly).clearCache();
        element.getElement(LinksSeoElement.highCrawlDepth).clearCache();
        element.getElement(LinksSeoElement.nonIndexablePageInlinksOnly).clearCache();
    }

    @Override
    public final String getName() {
        // A fixed name, the same for every instance.
        return "LinksCrawlAnalysisClearTask";
    }

}

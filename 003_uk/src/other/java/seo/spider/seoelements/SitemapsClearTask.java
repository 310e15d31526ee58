/*
 * Clears the stored URLs of five sitemap elements of its SitemapsElement in one run:
 * non-indexable, in multiple sitemaps, orphan, not in sitemap, and URLs in sitemap.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class SitemapsClearTask extends OneShotProgressableTask {
    private SitemapsElement owner;

    SitemapsClearTask(SitemapsElement owner) {
        this.owner = owner;
    }

    @Override
    protected final void performOnce() {
        // Each element is looked up by its static key on the owner and emptied in turn. No element
        // is cleared conditionally, so a run always empties all five.
        owner
            .getElement(SitemapsElement.nonIndexableUrlKey)
            .clearAll();

        owner
            .getElement(SitemapsElement.multipleSitemapsKey)
            .clearAll();

        owner
            .getElement(SitemapsElement.orphanUrlKey)
            .clearAll();

        owner
            .getElement(SitemapsElement.notInSitemapKey)
            .clearAll();

        owner
            .getElement(SitemapsElement.urlsInSitemapKey)
            .clearAll();
    }

    @Override
    public final String getName() {
        return "SitemapsClearAnalysisClearTask";
    }
}

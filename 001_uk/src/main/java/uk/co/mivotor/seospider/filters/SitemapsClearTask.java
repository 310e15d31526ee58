/*
 * Empties five url lists of the given SitemapFilter (non-indexable, multiple sitemaps, orphan, not
 * in sitemap and in sitemap) in one step when this one-shot task runs, and reports a fixed task
 * name.
 */
package uk.co.mivotor.seospider.filters;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/** Clears the sitemap url lists
 *
 */
final class SitemapsClearTask extends OneShotProgressableTask {
    /**
     * The filter whose current url lists are emptied; it is set once in the constructor.
     */
    private SitemapFilter filter;

    SitemapsClearTask(final SitemapFilter filter) {
        super();
        this.filter = filter;
    }


    @Override
    protected final void performOnce() {
        filter.getCurrentList(SitemapFilter.sitemapsNonIndexableUrlInSitemap).clearList();
        filter.getCurrentList(SitemapFilter.sitemapsInMultipleSitemaps).clearList();
        filter.getCurrentList(SitemapFilter.sitemapsOrphanUrl).clearList();
        filter.getCurrentList(SitemapFilter.sitemapsNotInSitemap).clearList();
        filter.getCurrentList(SitemapFilter.sitemapsUrlsInSitemap).clearList();
    }


    @Override
    public final String getName() {
        return "SitemapsClearAnalysisClearTask";
    }
}

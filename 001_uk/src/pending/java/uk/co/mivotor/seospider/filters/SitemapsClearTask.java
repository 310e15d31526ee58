package uk.co.mivotor.seospider.filters;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/** Clears the sitemap url lists
 *
 */
final class SitemapsClearTask extends OneShotProgressableTask {
    private SitemapFilter filter;

    SitemapsClearTask(final SitemapFilter filter) {
        super();
        this.filter = filter;
    }


    /**
     * Clears only the five sitemap lists named here; any other sitemap list keeps its entries.
     */
    @Override
    protected final void performOnce() {
        filter.getUrlView(SitemapFilter.sitemapsNonIndexableUrlInSitemap).clearList();
        filter.getUrlView(SitemapFilter.sitemapsInMultipleSitemaps).clearList();
        filter.getUrlView(SitemapFilter.sitemapsOrphanUrl).clearList();
        filter.getUrlView(SitemapFilter.sitemapsNotInSitemap).clearList();
        filter.getUrlView(SitemapFilter.sitemapsUrlsInSitemap).clearList();
    }


    @Override
    public final String getName() {
        return "SitemapsClearAnalysisClearTask";
    }
}

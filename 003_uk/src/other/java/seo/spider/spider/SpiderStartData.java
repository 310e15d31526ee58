package seo.spider.spider;

import java.util.List;
import java.util.stream.Collectors;

import seo.spider.config.SpiderConfig;
import seo.spider.io.UrlListItem;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.storage.StringPool;

/**
 * Container for data used to start the crawl
 *
 */
public final class SpiderStartData {

    private final SpiderMode mode;
    private final SpiderConfig spiderConfig;
    private final List<UrlListItem> siteUrls;
    private final AsyncUrlChecker hstsContext;
    private final SitemapHints sitemapHints;

    public SpiderStartData(SpiderMode mode, SpiderConfig spiderConfig, ResultsManager results,
                           List<UrlListItem> siteUrls) {
        this.mode = mode;
        // The HSTS checker is picked from the config at construction time.
        this.hstsContext = SpiderStateFactory.create(spiderConfig);
        this.spiderConfig = spiderConfig;
        this.siteUrls = siteUrls;

        // Start URLs are rewritten against the crawl database's string pool, and the URL store is
        // given the same pool, so both share one pool.
        StringPool stringPool = results.getStorage(CrawlStorageType.CRAWL).getDatabase().getStringPool();
        siteUrls.forEach(u -> u.transformUrls(stringPool));

        results.getStorage(CrawlStorageType.CRAWL)
            .getIndex()
            .getUrlStore()
            .setStringPool(stringPool);

        // Built after the URLs are transformed, so the sitemap hints see the pooled URLs.
        sitemapHints = new SitemapHints(spiderConfig, this.siteUrls);
    }

    /**
     * Returns the configuration used to start the crawl
     */
    public final SpiderConfig getSpiderConfig() {
        return spiderConfig;
    }

    /**
     * Returns the start URLs the user entered as seeds for the crawl
     */
    public final List<UrlListItem> getSiteUrls() {
        return siteUrls;
    }

    /**
     * Get encoded URLs entered by the user
     */
    public final List<String> getEncodedUrls() {
        return this.siteUrls
            .stream()
            .map(UrlListItem::getEncodedUrl)
            .collect(Collectors.toList());
    }

    /**
     * Returns the HSTS context for the crawl.
     */
    public final AsyncUrlChecker getHstsContext() {
        return hstsContext;
    }

    /**
     * Get hint for sitemap source data
     */
    public final SitemapHints getSitemapHints() {
        return sitemapHints;
    }

    /**
     * Describe all the start URLs. I.e. provide a one line description: the first URL, followed by
     * " and 45 others" when there are more
     *
     * @param siteUrls start URLs
     * @return String
     */
    public static String describeUrls(List<UrlListItem> siteUrls) {
        // For 46 URLs this gives the first URL plus " and 45 others"; a single URL gets no suffix,
        // and an empty list throws from getFirst.
        String restCount = siteUrls.size() > 1 ? " and " + (siteUrls.size() - 1) + " others" : "";
        return siteUrls.getFirst().getEncodedUrl() + restCount;
    }

    @Override
    public final String toString() {
        return "SpiderStartData ["
                + "mSiteURLs="
                + siteUrls
                + ", mSpiderConfig="
                + spiderConfig
                + ", mHSTSContext="
                + hstsContext
                + ", mSitemapHints="
                + sitemapHints
                + "]";
    }

    /**
     * To string that summarises the start URLs
     *
     * @return String
     */
    public final String toDebugString() {
        return "SpiderStartData ["
            + "mSiteURLs="
            + describeUrls(siteUrls)
            + ", mSpiderConfig="
            + spiderConfig
            + ", mHSTSContext="
            + hstsContext
            + ", mSitemapHints="
            + sitemapHints
            + "]";
    }

}

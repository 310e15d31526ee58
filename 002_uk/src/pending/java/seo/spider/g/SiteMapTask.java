package seo.spider.g;

import seo.spider.results.id;
import seo.spider.results.id1801461608;
import seo.spider.sitemap.SiteMapConfig;
import uk.co.mivotor.utils.M.id1986286646;

/**
 * Export task that carries the sitemap settings next to the usual result inputs.
 */
public final class SiteMapTask extends BaseResult {

    private SiteMapConfig siteMapConfig;

    public SiteMapTask(id1801461608 crawlResults, id results, id1986286646 image, ExportOptions config, SiteMapConfig siteMapConfig) {
        super(crawlResults, results, image, config);
        // Stored as given; the getter returns the same instance.
        this.siteMapConfig = siteMapConfig;
    }

    public SiteMapConfig getSiteMapConfig() {
        return siteMapConfig;
    }
}

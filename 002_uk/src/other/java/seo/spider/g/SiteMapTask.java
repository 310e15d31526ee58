/*
 * A result object that adds a sitemap configuration to the crawl results, diff type, save location
 * and export options held by BaseResult. The configuration is set in the constructor and read
 * through its getter.
 */
package seo.spider.g;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.sitemap.SiteMapConfig;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class SiteMapTask extends BaseResult {

    private SiteMapConfig siteMapConfig;

    public SiteMapTask(CrawlSessionResults crawlResults, DiffType results, SaveLocation image, ExportOptions config, SiteMapConfig siteMapConfig) {
        super(crawlResults, results, image, config);
        this.siteMapConfig = siteMapConfig;
    }

    public SiteMapConfig getSiteMapConfig() {
        return siteMapConfig;
    }
}

/*
 * Report context for sitemap generation. It carries a SiteMapConfig alongside the crawl results,
 * diff type, output location and visitor, and passes false as the base constructor's last
 * argument.
 */
package seo.spider.reports;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.sitemap.SiteMapConfig;
import uk.co.mivotor.utils.savelocation.SaveLocation;

public final class SiteMapReport extends ReportContext
{
    /**
     * Set once in the constructor and returned unchanged by getSiteMapConfig.
     */
    private SiteMapConfig siteMapConfig;

    public SiteMapReport(CrawlSessionResults results, DiffType diffType, SaveLocation outputStore, ReportVisitor output, SiteMapConfig config)
    {
        super(results, diffType, outputStore, output, false);

        siteMapConfig = config;
    }

    public SiteMapConfig getSiteMapConfig()
    {
        return siteMapConfig;
    }
}

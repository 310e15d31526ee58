/*
 * Extends the report context, which gets results, crawl type, save location and listener, with one
 * sitemap configuration that the constructor stores and the getter returns.
 */
package seo.spider.reports;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.sitemap.SiteMapConfig;
import uk.co.mivotor.utils.savelocation.SaveLocationData;

/**
 * Base report task that holds the sitemap configuration which is handed back by getSiteMapConfig.
 */
public final class SiteMapExportTask extends ReportContext
{
   /**
    * Assigned only in the constructor here, and may be null if the caller passes null.
    */
   private SiteMapConfig siteMapConfig;
   
   public SiteMapExportTask(final CrawlSessionResults results, final DiffType crawlType, final SaveLocationData saveLocationData, final ReportVisitor listener,
            final SiteMapConfig config)
   {
      super(results, crawlType, saveLocationData, listener);
      this.siteMapConfig = config;
   }
   
   public final SiteMapConfig getSiteMapConfig()
   {
      // Returns the stored reference itself, so changes made through it affect this task.
      return this.siteMapConfig;
   }
}

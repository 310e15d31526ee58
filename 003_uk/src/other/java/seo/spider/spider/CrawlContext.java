package seo.spider.spider;

import seo.spider.settings.SpiderSettings;

/**
 * Holds the start data and the settings of a crawl.
 */

public final class CrawlContext {
   /**
    * Both fields are set only in the constructor and nothing in this class changes them.
    */
   private SpiderStartData request;
   private SpiderSettings  settings;

   /**
    * Creates a new CrawlContext object.
    *
    * @param request  The start data of the crawl.
    * @param settings The settings of the crawl.
    */
   public CrawlContext(final SpiderStartData request, final SpiderSettings settings) {
      this.request = request;
      this.settings = settings;
   }


   public final SpiderStartData getRequest() {
      return request;
   }


   public final SpiderSettings getSettings() {
      return settings;
   }
}

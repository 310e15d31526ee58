package seo.spider.spider;

import java.util.function.Consumer;

import seo.spider.spider.crawl.CrawlContext;

/**
 * Checks whether URLs may be crawled.
 */
public interface AsyncUrlChecker {
   /**
    * Determines whether a specific url can be spidered.
    *
    * @param url The URL to check.
    * @return True if the provided url can be spidered.
    */
   boolean isAllowed(final String url);

   /**
    * Determines whether a given URL and its CrawlContext can be Spidered.
    *
    * @param url         The URL to check.
    * @param isAllowed   The action to perform on the result.
    * @param crawlObject The crawlObject for the URL.
    */
   void checkAsync(final String url, Consumer<Boolean> isAllowed, CrawlContext crawlObject);
}

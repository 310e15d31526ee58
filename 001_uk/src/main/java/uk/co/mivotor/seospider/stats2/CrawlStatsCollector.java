/*
 * After a crawl, records usage statistics from its results: total crawl seconds, the largest crawl
 * size and, when present, the largest internal image size and the number of noindex pages that are
 * also blocked by robots.
 */
package uk.co.mivotor.seospider.stats2;

import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.utils.a.a.UsageEvent;
import uk.co.mivotor.utils.a.a.UsageEventService;

public final class CrawlStatsCollector {
   static void collect(CrawlSessionResults results) {
      CrawlSession crawl = results.getSession(DiffType.CRAWL);
      // The cast drops the fractional part, so 12.9 seconds is recorded as 12.
      long seconds = (long)crawl.getPerformanceMonitor().getAverageResult().getTotalInSeconds();
      long urlCount = crawl.getUrlStore().getKnownUrls().size();
      UsageEventService.record((UsageEvent)UsageStat.TOTAL_CRAWL_SECONDS, seconds);
      UsageEventService.recordMax(UsageStat.LARGEST_CRAWL_SIZE, urlCount);
      // Stays 0 when there are no internal images, and in that case no maximum is recorded at all.
      long maxImageByteSize = 0L;

      for(AbstractLink image: results.getFilterResult(1, CrawlDiffType.CURRENT, SeoElementFilterKey.INTERNAL_IMAGES)) {
         maxImageByteSize = Math.max(maxImageByteSize, image.getSizeBytes());
      }

      if (0L < maxImageByteSize) {
         UsageEventService.recordMax(UsageStat.LARGEST_IMAGE_BYTES, maxImageByteSize);
      }

      long noIndexRobotsCount = 0L;

      // Counts pages in the current noindex filter that are also robots-blocked; a count of zero
      // is not recorded.
      for(AbstractLink robotsPage : results.getFilterResult(1, CrawlDiffType.CURRENT, SeoElementFilterKey.DIRECTIVES_NOINDEX)) {
         if (robotsPage.isRobotsBlocked()) {
            ++noIndexRobotsCount;
         }
      }

      if (0L < noIndexRobotsCount) {
         UsageEventService.record((UsageEvent)UsageStat.ROBOTS_BLOCKED_AND_NOINDEX, noIndexRobotsCount);
      }

   }
}

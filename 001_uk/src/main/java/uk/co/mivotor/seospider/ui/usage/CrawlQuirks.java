/*
 * Builds the five localized quirk lines from the usage event service's stored and current counts
 * and maxima. Each line reduces the maps to one total, then picks the empty message when that
 * total is zero or less and otherwise the positive message filled with a formatted value. The
 * order is fixed: crawl time, largest image, dofollow links, robots-blocked noindex pages, largest
 * crawl.
 */
package uk.co.mivotor.seospider.ui.usage;

import static uk.co.mivotor.seospider.usage.stats.UsageStat.LARGEST_CRAWL_SIZE;
import static uk.co.mivotor.seospider.usage.stats.UsageStat.TOTAL_CRAWL_SECONDS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.a.a.UsageEventService;

final class CrawlQuirks {

    static List<String> buildQuirks() {
        var lastCounts      = UsageEventService.readSavedCounts();
        var thisYearCounts  = UsageEventService.getCounts();
        var lastMaxValues   = UsageEventService.readMaxValues();
        var thisYearMaxima  = UsageEventService.getMaxValues();

        // Each metric adds the stored previous counts to the live ones for this year (the two
        // largest-size metrics take the larger of the stored and live maxima through
        // LargestCrawlMetric), with a missing key counting as zero.
        long totalCrawlSeconds    = sumCounts(lastCounts, thisYearCounts, TOTAL_CRAWL_SECONDS.key());
        long largestImageBytes    = new LargestCrawlMetric("largest_image_bytes").count(lastCounts, lastMaxValues, thisYearCounts, thisYearMaxima);
        long dofollowLinks        = sumCounts(lastCounts, thisYearCounts, "dofollow_links");
        long robotsBlockedNoindex = sumCounts(lastCounts, thisYearCounts, "robots_blocked_and_noindex");
        long largestCrawlSize     = new LargestCrawlMetric(LARGEST_CRAWL_SIZE.key()).count(lastCounts, lastMaxValues, thisYearCounts, thisYearMaxima);

        // Capacity 5 matches the five lines added below.
        var result = new ArrayList<String>(5);

        result.add(totalCrawlSeconds <= 0
                ? Messages.translate("wrapped.quirk.crawl_time.empty")
                : Messages.translate("wrapped.quirk.crawl_time.positive", Math.max(1, totalCrawlSeconds / 3600)));

        result.add(largestImageBytes <= 0
                ? Messages.translate("wrapped.quirk.largest_image.empty")
                : Messages.translate("wrapped.quirk.largest_image.positive", String.format("%.1f", largestImageBytes / (1024.0 * 1024.0))));

        result.add(dofollowLinks <= 0
                ? Messages.translate("wrapped.quirk.dofollow.empty")
                : Messages.translate("wrapped.quirk.dofollow.positive", dofollowLinks));

        result.add(robotsBlockedNoindex <= 0
                ? Messages.translate("wrapped.quirk.robots.empty")
                : Messages.translate("wrapped.quirk.robots.positive", robotsBlockedNoindex));

        result.add(largestCrawlSize <= 0
                ? Messages.translate("wrapped.quirk.largest_crawl.empty")
                : Messages.translate("wrapped.quirk.largest_crawl.positive", largestCrawlSize));

        return result;
    }

    private static long sumCounts(Map<String, Long> lastCounts, Map<String, Long> thisYearCounts, String key) {
        return lastCounts.getOrDefault(key, 0L) + thisYearCounts.getOrDefault(key, 0L);
    }

}

/*
 * Builds a crawl overview report as pretty-printed JSON and writes it to a file. writeReport
 * creates a single-use builder and calls its section builders in a fixed order. buildCrawlMetadata
 * must come first because it sets crawlName and counts displayedUrlCount, which the depth rows
 * later divide by. Every section polls the cancellation supplier and aborts with
 * InterruptedException, which SneakyThrows lets escape undeclared along with any write failure.
 * All figures come from the CRAWL session and segment 1, and null properties are left out of the
 * JSON.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lombok.SneakyThrows;

import seo.spider.reports.DateTimeFormatting;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DepthStats;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.InternalHtml2xxFilter;
import seo.spider.seoelements.SeoElementFilters;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.SegmentItem;
import uk.co.mivotor.seospider.stats.SpiderStats;

final class CrawlOverviewReportBuilder {
    private final CrawlSessionResults results;
    private final BooleanSupplier isCancelled;

    /**
     * Stays null when the session has no first pending entry.
     */
    private String crawlName;
    /**
     * Only ever incremented, so an instance must not run buildCrawlMetadata twice, or the count
     * and every depth percentage based on it would double.
     */
    private int displayedUrlCount;

    private CrawlOverviewReportBuilder(CrawlSessionResults results, BooleanSupplier isCancelled) {
        this.results = results;
        this.isCancelled = isCancelled;
    }

    @SneakyThrows
    static void writeReport(CrawlSessionResults results, Path outputFile, BooleanSupplier isCancelled) {
        final var builder = new CrawlOverviewReportBuilder(results, isCancelled);
        // The order matters: buildDepthCounts reads displayedUrlCount, which only exists after
        // buildCrawlMetadata has run.
        final var crawlMetadata = builder.buildCrawlMetadata();
        final var totals = builder.buildSummary();
        final var seoElementFilterCounts = builder.buildSeoElementCounts();
        final var depthCountsList = builder.buildDepthCounts();
        final var crawlOverview = builder.buildCrawlOverview();
        final var responseTimeBuckets = builder.buildResponseTimeBuckets();

        final var crawlOverviewReport = new CrawlOverviewReport(
                crawlMetadata,
                totals,
                seoElementFilterCounts,
                depthCountsList,
                crawlOverview,
                responseTimeBuckets
        );

        // NON_NULL drops any property that is null, for example a missing crawlName, instead of
        // writing it as null.
        var mapper = new ObjectMapper()
                .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL);

        ObjectWriter writer = mapper.writerWithDefaultPrettyPrinter();

        String jsonString = writer.writeValueAsString(crawlOverviewReport);
        // Uses UTF-8 and the default open options, so an existing file is truncated and replaced.
        Files.writeString(outputFile, jsonString);
    }

    private CrawlMetadata buildCrawlMetadata() throws InterruptedException {
        checkCancelled();

        final var crawlSession = results.getSession(DiffType.CRAWL);
        crawlSession.findFirstPending().ifPresent(first -> crawlName = first.getUrl());

        final var filter = new InternalHtml2xxFilter();
        // Cancellation is polled once per known URL so that a large crawl can stop in the middle
        // of the count. Each URL that matches InternalHtml2xxFilter adds one.
        for (var entry : results.getSession(DiffType.CRAWL).getUrlStore().getKnownUrls().entrySet()) {
            checkCancelled();
            if (filter.matches(entry.getValue())) {
                displayedUrlCount++;
            }
        }

        checkCancelled();
        final var session = results.getSession(DiffType.CRAWL);
        // The start date and the start time come from the same instant. The finish date uses the
        // session's last-modified time.
        final var crawlStart = DateTimeFormatting.formatDate(session.getPerformanceMonitor().getCrawlStartTime());
        final var crawlStartTime = DateTimeFormatting.formatTime(session.getPerformanceMonitor().getCrawlStartTime());
        final var crawlFinish = DateTimeFormatting.formatDate(session.getPerformanceMonitor().getCrawlModifiedTime());
        // CrawlMetadata's last slot is the time spent crawling, formatted as the overview's
        // "elapsed" column is.
        final var elapsedTime = session.getPerformanceMonitor().getAverageResult().toHoursMinutesSeconds();

        final var crawlMetadata = new CrawlMetadata(crawlName, crawlStart, crawlStartTime, crawlFinish, elapsedTime);

        return crawlMetadata;
    }

    private CrawlTotals buildSummary() throws InterruptedException {
        checkCancelled();

        final var stats = results.getSession(DiffType.CRAWL).getStats();
        // The internal count for segment 1 is the denominator of every three-argument
        // SeoElementCount below. The two-argument ones carry no denominator.
        final var totalCrawledUrls = stats.getSegmentInternalCount(1);

        final var totalUrlsEncountered =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_urls_encountered"),
                    totalCrawledUrls
        );

        final var totalUrlsCrawled =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_urls_crawled"),
                    stats.getSegmentRedirects(1),
                    totalCrawledUrls
        );

        final var totalInternalBlocked =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_internal_blocked"),
                    stats.getSegmentUrlCount(1),
                    totalCrawledUrls
        );

        final var totalExternalBlocked =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_external_blocked"),
                    stats.getSegmentErrors(1),
                    totalCrawledUrls
        );

        // Displayed URLs are the sum of the current internal and external rows. For example, 120
        // internal plus 30 external gives 150.
        final var internalCount = results.getInternalRowCount(1, CrawlDiffType.CURRENT);
        final var externalCount = results.getExternalRowCount(1, CrawlDiffType.CURRENT);

        final var urlsDisplayedCount =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.urls_displayed"),
                    internalCount + externalCount
        );

        final var totalInternalUrls =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_internal_urls"),
                    internalCount
        );

        final var totalExternalUrls =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_external_urls"),
                    externalCount
        );

        final var internalIndexableUrls =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_internal_indexable_urls"),
                    stats.getSegmentOverview(1).getIndexable(),
                    totalCrawledUrls
        );

        final var internalNonIndexable =
                new SeoElementCount(
                    Messages.translateRaw("report.crawloverview.total_internal_non_indexable_urls"),
                    stats.getSegmentOverview(1).getNonIndexable(),
                    totalCrawledUrls
        );

        final var totals = new CrawlTotals(totalUrlsEncountered, totalUrlsCrawled, totalInternalBlocked, totalExternalBlocked,
                                            urlsDisplayedCount, totalInternalUrls, totalExternalUrls, internalIndexableUrls, internalNonIndexable);

        return totals;
    }

    private SeoElementFilterCounts buildSeoElementCounts() throws InterruptedException {
        final var seoElementFilterCountsList = new ArrayList<SeoElementFilterCounts2>();

        for (var tab : results.getUnmodifiableTabs()) {
            checkCancelled();

            // Only tabs that accept the API call with a null argument add sections.
            if (tab.acceptsApi(null)) {

                var state = results.getSpiderConfig().getPersistableState();

                List<SeoElementFilterCounts2> seoElementFilterCountsList1 = new ArrayList<>();
                // One group is built for each element name the tab exposes. Its keys are the
                // filter keys whose title equals that name, excluding the tab's default key.
                for (var groupName : JsonFieldWriter.elementNames(tab)) {

                    List<FilterUrlCount> filterUrlCount = new ArrayList<>();
                    var keys = tab.getFilterKeys().stream()
                            .filter(k -> tab.getKeyTitle(k).equals(groupName))
                            .filter(k -> !tab.isDefaultKey(k)).toList();
                    for (var key: keys) {
                        checkCancelled();

                        int linkCount = tab.getRowCount(1, CrawlDiffType.CURRENT, key);

                        // The URL count is clamped to the row count. For example, 12 matched with
                        // 10 rows gives urlCount 10 out of 10.
                        final int matchedCount = results.getFilterResult(1, CrawlDiffType.CURRENT, key).size();

                        var filterElements = new FilterUrlCount(SeoElementFilters.describeFilter(key, state), Math.min(matchedCount, linkCount), linkCount);

                        // Filters with no URLs are left out.
                        if (filterElements.urlCount() > 0) {
                            filterUrlCount.add(filterElements);
                        }

                    }

                    // The group label has the form "<tab name> (<group>)".
                    seoElementFilterCountsList1.add(new SeoElementFilterCounts2(tab.getLocalizedName() + " (" + groupName + ")", filterUrlCount));

                }

                // Groups left with no filters are dropped, so a tab adds only the groups that have
                // at least one non-zero filter.
                for (var seoElementFilterCount : seoElementFilterCountsList1) {
                    if (!seoElementFilterCount.filterCounts().isEmpty()) {
                        seoElementFilterCountsList.add(seoElementFilterCount);
                    }
                }
            }
        }

        final var elementFilterCounts = new SeoElementFilterCounts(seoElementFilterCountsList);

        return elementFilterCounts;
    }

    private DepthCountList buildDepthCounts() throws InterruptedException {
        checkCancelled();

        final var depthCountsList = new ArrayList<DepthCount>();

        final var depthCounts = results.getSession(DiffType.CRAWL).getStats().getDepthStats(1).getCounts(DepthStats.Category.SUCCESS);
        // Bucket i is depth i, and the label takes a "+" on the last bucket. With four buckets the
        // labels are 0, 1, 2 and "3+".
        for (int i = 0; i < depthCounts.size(); i++) {

            String depth = Integer.toString(i);

            // the last bucket collects all deeper levels
            if (i == depthCounts.size() - 1) {
                depth += "+";
            }

            int count = depthCounts.get(i);

            // Listing stops at the first empty bucket. With counts [1, 40, 0, 5], only depths 0
            // and 1 appear, and the 5 is never listed.
            if (count == 0) {
                break;
            }

            // The percentage is computed against displayedUrlCount, not the sum of the buckets.
            depthCountsList.add(new DepthCount(depth, count, displayedUrlCount));

        }

        final var depthCountList = new DepthCountList(depthCountsList);

        return depthCountList;
    }

    private CrawlOverview buildCrawlOverview() throws InterruptedException {
        checkCancelled();

        List<TopLink> topLinks = new ArrayList<>();
        SpiderStats stats = results.getSession(DiffType.CRAWL).getStats();
        for (SegmentItem item : results.getSession(DiffType.CRAWL).getStats().getSegmentItems(1)) {
            // Every segment item becomes a TopLink whose denominator is the same segment total.
            topLinks.add(new TopLink(item.getUrl(), item.getCount(), stats.getSegmentTotal(1)));
        }

        UrlSampleStats urlSampleStats = new UrlSampleStats(
                stats.getSegmentTotal(1),
                20
        );

        return new CrawlOverview(urlSampleStats, topLinks);
    }

    private ResponseTimeBuckets buildResponseTimeBuckets() throws InterruptedException {
        checkCancelled();

        final var responseTimesList = new ArrayList<ResponseTimeBucket>();
        final var stats = results.getSession(DiffType.CRAWL).getStats();
        final var responseTimes = stats.getResponseTimes(1);
        final var buckets = responseTimes.getBuckets();

        // Entries run from index 0 to one below getHighestNonZeroBucket() and are numbered from 1.
        // A value of 3 yields buckets 1, 2 and 3 from indexes 0, 1 and 2.
        for (int i = 0; i < responseTimes.getHighestNonZeroBucket(); i++) {
            responseTimesList.add(new ResponseTimeBucket(i + 1, buckets.get(i), responseTimes.getBucketPercentage(i)));
        }

        final var responseTimeBuckets = new ResponseTimeBuckets(responseTimesList);

        return responseTimeBuckets;
    }

    /**
     * A checked exception is thrown so the export unwinds from wherever it is polled. Polls happen
     * between sections and inside the long loops.
     */
    private void checkCancelled() throws InterruptedException {
        if (isCancelled.getAsBoolean()) {
            throw new InterruptedException("SEO Spider cancelled export");
        }
    }
}

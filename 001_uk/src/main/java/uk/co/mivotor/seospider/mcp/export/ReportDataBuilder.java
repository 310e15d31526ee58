/*
 * Builds one pretty-printed JSON crawl statistics report through a fixed sequence of steps in the
 * static export method: snapshot ID, crawl start metadata, six overview rows, per-tab filter
 * counts, URL counts by depth and URL counts by response time bucket. A private builder instance
 * holds the results, the cancel check and the snapshot ID shared by those steps. The depth and
 * response time lists stop at their first empty entry. The file is written only after every step
 * has finished, so a cancelled export leaves no new file at the path.
 */
package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import lombok.SneakyThrows;
import seo.spider.reports.DateTimeFormatting;
import seo.spider.results.DepthStats;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.stats.ResponseTimes;
import uk.co.mivotor.seospider.stats.SpiderStats;
import uk.co.mivotor.ui.crawloverview.AbstractOverviewStat;
import uk.co.mivotor.ui.crawloverview.ExternalBlockedByRobotsOverview;
import uk.co.mivotor.ui.crawloverview.ExternalUrlsMetric;
import uk.co.mivotor.ui.crawloverview.InternalBlockedByRobotsRow;
import uk.co.mivotor.ui.crawloverview.OverviewTablePanel;
import uk.co.mivotor.ui.crawloverview.OverviewRow;
import uk.co.mivotor.ui.crawloverview.TotalInternalUrlsStat;
import uk.co.mivotor.ui.crawloverview.TotalUrlsEncounteredStat;
import uk.co.mivotor.ui.crawloverview.UrlsCrawledRow;

/**
 * Gathers URL count overview, filter counts per overview tab, and changes in URL counts by depth and response time,
 * and writes them as a {@link CrawlReport2} JSON file. All stats use diff (current vs previous) counts.
 *
 * <p>The {@link #checkCancelled()} poll between the steps aborts the export once the cancel check reports true.
 */
final class ReportDataBuilder {

    private final seo.spider.results.CrawlSessionResults results;
    /**
     * Polled by checkCancelled; when it returns true the export ends.
     */
    private final BooleanSupplier cancelCheck;
    /**
     * Stays null when no pending URL is found, and null properties are left out of the written
     * JSON.
     */
    private String snapshotId;

    private ReportDataBuilder(final seo.spider.results.CrawlSessionResults results, final BooleanSupplier cancelCheck) {
        this.results = results;
        this.cancelCheck = cancelCheck;
    }

    /**
     * Builds a structured JSON report file containing URL count overview, filter breakdowns per tab and overview, and
     * incremental changes in URL counts by depth and response time.
     *
     * <p>Throws {@link InterruptedException} from any {@link #checkCancelled()} poll point when the cancel check
     * reports true.
     */
    @SneakyThrows
    static void export(
        seo.spider.results.CrawlSessionResults results,
        Path path,
        BooleanSupplier cancelCheck
    ) {

        ReportDataBuilder builder = new ReportDataBuilder(results, cancelCheck);
        builder.checkCancelled();
        // Uses the URL of the first pending item in the current session, if there is one, as the
        // snapshot ID.
        results.getSession(seo.spider.results.DiffType.DIFF_CURRENT)
            .findFirstPending()
            .ifPresent(pending -> builder.snapshotId = pending.getUrl());

        builder.checkCancelled();
        seo.spider.results.CrawlSession currentResults = builder.results.getSession(seo.spider.results.DiffType.DIFF_CURRENT);
        // Date and time are formatted separately from the same crawl start time of the current
        // session.
        CrawlMetadata2 metadata = new CrawlMetadata2(
            builder.snapshotId, DateTimeFormatting.formatDate(currentResults.getPerformanceMonitor().getCrawlStartTime()),
            DateTimeFormatting.formatTime(currentResults.getPerformanceMonitor().getCrawlStartTime())
        );

        builder.checkCancelled();
        // toRow reduces each overview stat to a ChangeSummary holding its current, previous, diff
        // and add/remove figures.
        UrlSummary summary = new UrlSummary(
            builder.toRow(new TotalUrlsEncounteredStat(builder.results)),
            builder.toRow(new InternalBlockedByRobotsRow(builder.results)),
            builder.toRow(new ExternalBlockedByRobotsOverview(builder.results)),
            builder.toRow(new UrlsCrawledRow(builder.results)),
            builder.toRow(new TotalInternalUrlsStat(builder.results)),
            builder.toRow(new ExternalUrlsMetric(builder.results))
        );

        List<SeoElementCounts> filterByTab = new ArrayList<>();
        for (AbstractSeoElement feature : builder.results.getUnmodifiableTabs()) {
            builder.checkCancelled();
            // Tabs for which acceptsApi(null) is false add nothing to the report.
            if (!feature.acceptsApi(null)) {
                continue;
            }
            List<SeoElementCounts> perFeature = new ArrayList<>();
            // Filters are grouped by their key title, which gives one SeoElementCounts entry per
            // group.
            Set<String> tabKeys = JsonFieldWriter.elementNames(feature);
            for (String key : tabKeys) {
                List<FilterCount> filters = new ArrayList<>();
                // Default keys are left out of each group.
                for (SeoElementFilterKey filter : feature.getFilterKeys().stream()
                    .filter(f -> feature.getKeyTitle(f).equals(key))
                    .filter(f -> !feature.isDefaultKey(f))
                    .toList()
                ) {
                    builder.checkCancelled();
                    OverviewRow stat = OverviewTablePanel.createRow(feature, filter);
                    FilterCount filterCount = new FilterCount(
                        stat.getLocalizedName(),
                        stat.getCurrent(),
                        stat.getPrevious(),
                        stat.getDiff(),
                        stat.getPercentChange(),
                        stat.getAdded(),
                        stat.getNew(),
                        stat.getRemoved(),
                        stat.getMissing()
                    );
                    // A filter with zero URLs in both crawls is dropped, while one with 0 current
                    // and 4 previous is kept so that removals still show.
                    if (filterCount.currentUrls() > 0 || filterCount.previousUrls() > 0) {
                        filters.add(filterCount);
                    }
                }
                // A feature named A with group B gets the label A (B).
                perFeature.add(new SeoElementCounts(feature.getLocalizedName() + " (" + key + ")", filters));
            }
            // Groups left with no filters are omitted from the report.
            for (SeoElementCounts featureCounts : perFeature) {
                if (!featureCounts.filterCounts().isEmpty()) {
                    filterByTab.add(featureCounts);
                }
            }
        }

        SeoElementFilterReport filterCounts = new SeoElementFilterReport(filterByTab);

        builder.checkCancelled();
        List<DepthStats2> depthCounts = new ArrayList<>();
        // Only the SUCCESS category of the depth stats is read, for both crawls.
        List<Integer> currentDepth = builder.results.getSession(seo.spider.results.DiffType.DIFF_CURRENT).getStats().getDepthStats(1).getCounts(
            DepthStats.Category.SUCCESS);
        List<Integer> previousDepth = builder.results.getSession(seo.spider.results.DiffType.DIFF_PREVIOUS).getStats().getDepthStats(1).getCounts(
            DepthStats.Category.SUCCESS);
        // Depths 0 to 10 are read by index, with 10 labelled 10+, so both lists need at least 11
        // entries.
        for (int d = 0; d < 11; d++) {
            String label = String.valueOf(d);
            if (d == 10) {
                label += "+";
            }
            // A null count is treated as 0.
            int current = currentDepth.get(d) != null ? currentDepth.get(d) : 0;
            int previous = previousDepth.get(d) != null ? previousDepth.get(d) : 0;
            // The list ends at the first depth with no URLs in either crawl: current 5, 3, 0 and
            // previous 4, 0, 0 give entries for depths 0 and 1 only.
            if (current == 0 && previous == 0) {
                break;
            }
            depthCounts.add(new DepthStats2(label, current, previous));
        }

        UrlCounts urlCounts = new UrlCounts(depthCounts);

        builder.checkCancelled();
        List<UrlCountChange> responseTimeCounts = new ArrayList<>();
        SpiderStats currentStats = builder.results.getSession(seo.spider.results.DiffType.DIFF_CURRENT).getStats();
        SpiderStats previousStats = builder.results.getSession(seo.spider.results.DiffType.DIFF_PREVIOUS).getStats();
        ResponseTimes currentBuckets = currentStats.getResponseTimes(1);
        ResponseTimes previousBuckets = previousStats.getResponseTimes(1);
        List<Integer> current = currentBuckets.getBuckets();
        List<Integer> previous = previousBuckets.getBuckets();
        int maxBuckets = Math.max(current.size(), previous.size());
        // Iteration runs to the longer list, and indexes past the end of the shorter one count
        // as 0.
        for (int s = 0; s < maxBuckets; s++) {
            int curr = s < current.size() && current.get(s) != null ? current.get(s) : 0;
            int prev = s < previous.size() && previous.get(s) != null ? previous.get(s) : 0;
            // As with depth, the first bucket that is empty in both crawls ends the list, and
            // later buckets are dropped.
            if (curr == 0 && prev == 0) {
                break;
            }
            // Bucket index s is stored as maxSeconds s + 1, and the three-argument constructor
            // derives the change: current 7, 2 and previous 5 give (1, 7, 5, change 2) and (2, 2,
            // 0, change 2).
            responseTimeCounts.add(new UrlCountChange(s + 1, curr, prev));
        }

        ResponseTimeBuckets2 responseTimes = new ResponseTimeBuckets2(responseTimeCounts);
        CrawlStatsReport report = new CrawlStatsReport(metadata, summary, filterCounts, urlCounts,
            responseTimes
        );
        // The report is serialised to a string before the write starts, so a serialisation failure
        // leaves the path untouched.
        Files.writeString(path, new ObjectMapper()
            .setDefaultPropertyInclusion(JsonInclude.Include.NON_NULL)
            .writerWithDefaultPrettyPrinter()
            .writeValueAsString(report));
    }

    private void checkCancelled() throws InterruptedException {
        if (cancelCheck.getAsBoolean()) {
            throw new InterruptedException("SEO Spider cancelled export");
        }
    }

    /**
     * Copies the nine figures of an overview stat into a ChangeSummary, in the same order that
     * FilterCount uses for filter rows.
     */
    private static ChangeSummary toRow(final AbstractOverviewStat stat) {
        return new ChangeSummary(
            stat.getLocalizedName(),
            stat.getCurrent(),
            stat.getPrevious(),
            stat.getDiff(),
            stat.getPercentChange(),
            stat.getAdded(),
            stat.getNew(),
            stat.getRemoved(),
            stat.getMissing()
        );
    }

}

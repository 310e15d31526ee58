/*
 * Turns crawl lifecycle and settings changes into analytics records, either logging built events
 * to an AnalyticsLogger or counting them through the static UsageEventService. Mode events and the
 * crawl-config event are gated by isUsageEnabled. Crawl statistics are gated by spider mode and by
 * a check that the project was saved after it was last opened. The static lastSeenCrawlCount is
 * shared by every instance, so repeated calls for the same saved crawl report it only once in a
 * row. storagePath, the product directory, is handed to the events that carry a machine id.
 */
package uk.co.mivotor.seospider.stats2;

import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicLong;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.dispatch.LimitsManager;
import uk.co.mivotor.seospider.project.ProjectKey2;
import uk.co.mivotor.seospider.usage.stats.IssueStatKeys;
import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.utils.a.AnalyticsLogger;
import uk.co.mivotor.utils.a.a.KeyedUsageEvent;
import uk.co.mivotor.utils.a.a.UsageEventService;
import uk.co.mivotor.utils.utils.AppDirs;

public final class UsageReporter {

    /**
     * Holds the project modified time that was last reported, not a count. It starts at 0 and is
     * shared by all instances.
     */
    private static final AtomicLong lastSeenCrawlCount = new AtomicLong(0);

    private final Path storagePath;

    private final AnalyticsLogger eventQueue;

    public UsageReporter(AppDirs dirs) {
        storagePath = dirs.getProductDir();
        eventQueue = new AnalyticsLogger(dirs);
    }

    /**
     * Always counts the start locally and sends the mode event when usage is enabled. It also logs
     * the crawl configuration, but only in spider mode with usage enabled.
     */
    public void onCrawlStarted(SpiderConfig config) {
        UsageEventService.record(UsageStat.CRAWL_STARTED);
        sendModeEvent(config);

        if (isSpiderMode(config) && isUsageEnabled(config)) {
            var crawlConfigTask = new CrawlConfigTask(config);
            eventQueue.log(crawlConfigTask.build());
        }
    }

    /**
     * trackSpiderMode and trackSpiderSettings both only send the mode event, so each does nothing
     * when usage is disabled.
     */
    public void trackSpiderMode(SpiderConfig config) {
        sendModeEvent(config);
    }

    public void trackSpiderSettings(SpiderConfig config) {
        sendModeEvent(config);
    }

    /**
     * Exits early unless the crawl is in spider mode and has at least one known URL.
     */
    public void recordCrawlStats(CrawlSessionResults results) {
        var crawl = results.getSession(DiffType.CRAWL);

        var hasProcessedUrls = isSpiderMode(results.getSpiderConfig()) && !crawl.getUrlStore().getKnownUrls().isEmpty();
        if (!hasProcessedUrls) {
            return;
        }
        var projectKey = ProjectKey2.load(results.getCrawlUrl());
        // Suppose the project was modified at 100 and last opened at 120. It was opened and not
        // saved since then, so nothing is sent.
        var hasBeenClosed = projectKey.getModifiedTime() >= projectKey.getLastOpened();
        if (!hasBeenClosed) {
            return;
        }
        var hasNotRecorded = projectKey.getModifiedTime() != lastSeenCrawlCount.get();

        if (!hasNotRecorded) {
            return;
        }
        // The marker is set before any event is sent, so if a later step throws, the same crawl is
        // not reported again on the next call.
        lastSeenCrawlCount.set(projectKey.getModifiedTime());

        // only collect Issues for SPIDER mode
        if (isSpiderMode(results.getSpiderConfig())) {
            var issuesEventTask = new IssuesTask(results);
            eventQueue.log(issuesEventTask.build());
        }

        // only record crawl usage events for SPIDER mode
        if (isSpiderMode(results.getSpiderConfig())) {
            // The crawl usage event needs a stopwatch result. When the performance monitor has
            // none, that event is skipped while the rest still runs.
            results.getSession(DiffType.CRAWL).getPerformanceMonitor().getCrawlingResult().ifPresent(stopWatch ->
                    eventQueue.log(new CrawlUsageEvent(results, stopWatch).build())
            );
        }
        // Try-with-resources closes the limits manager once its rows have been read.
        try (var limitsManager = LimitsManager.createSynchronous(results)) {
            var limitRows = limitsManager.limitsFor(DiffType.CRAWL).getItems(1);
            for (var row : limitRows) {
                // Rows with zero occurrences are skipped. For each other row, the occurrence count
                // goes under the issue key and the tab's current row count for that filter goes
                // under the issue total key. Both are keyed by the filter's dev name and the row
                // detail.
                if (row.getOccurrences() > 0) {
                    UsageEventService.record(new KeyedUsageEvent(IssueStatKeys.issueKey(row.getType()), row.getFilterKey().getDevName(), row.getDetail()),
                            row.getOccurrences());
                    UsageEventService.record(new KeyedUsageEvent(IssueStatKeys.issueTotalKey(row.getType()), row.getFilterKey().getDevName(), row.getDetail()),
                            results.getTab(row.getFilterKey().getTab()).getRowCount(1, CrawlDiffType.CURRENT,
                                            row.getFilterKey())
                    );
                }
            }
        }
        // Runs after the same dedup checks as the events above, so it also runs at most once per
        // saved crawl in a row.
        CrawlStatsCollector.collect(results);
    }

    public void sendServerEvent(String argument) {
        var usageEventTask = new McpServerEvent(argument, storagePath);
        eventQueue.log(usageEventTask.build());
    }

    public void trackOpened(boolean hasOpened) {
        sendBooleanEvent("opened", hasOpened);
    }

    public void trackShared(boolean isShared) {
        sendBooleanEvent("shared", isShared);
    }

    /**
     * The migration event is always logged. revertReason must not be null, because isBlank is
     * called on it, and a blank or whitespace-only reason sends no reason event.
     */
    public void trackSetting(boolean hasReverted, String revertReason, boolean isEnabled) {
        var migrationTask = new StorageModeMigrationTask(hasReverted, isEnabled);
        eventQueue.log(migrationTask.build());

        if (!revertReason.isBlank()) {
            var reasonTask = new StorageModeReasonTask(revertReason, isEnabled);
            eventQueue.log(reasonTask.build());
        }
    }

    private void sendModeEvent(SpiderConfig config) {
        if (isUsageEnabled(config)) {
            var modeEvent = new SpiderModeTask(config.getMode()).build();
            eventQueue.log(modeEvent);
        }
    }

    private static boolean isSpiderMode(SpiderConfig config) {
        return config.getMode() == SpiderMode.SPIDER;
    }

    /**
     * The "usage enabled" flag is read from the exclude configuration's enabled state, which
     * SystemLevelConfig.setEnabled keeps as its spider config store's autosave switch.
     */
    private static boolean isUsageEnabled(SpiderConfig config) {
        return config.getExcludeConfig().getSpiderConfig().isAutoSave();
    }

    /**
     * Boolean events carry the storage path, like the MCP server event, so they can attach the
     * machine id.
     */
    private void sendBooleanEvent(String usageKey, boolean state) {
        var usageEvent = new UsageStatsTask(usageKey, state, storagePath);
        eventQueue.log(usageEvent.build());
    }
}

/*
 * Refreshes the crawl session's summary stats once a second while running, and once more when
 * stopped. A one-thread scheduler only fires the ticks; each refresh is handed to the injected
 * executor, so the summary is rebuilt on that executor's threads. start and stop share the
 * scheduler field; stop clears it, so a later start builds a fresh scheduler.
 */
package uk.co.mivotor.seospider.stats;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Publishes the crawl summary stats once every second.
 */
public final class IssueStatsTimer {
    
    private final CrawlSessionResults resultsStore;

    private final Executor executor;
    private static final int POOL_SIZE = 1;
    private ScheduledExecutorService scheduler;

    public IssueStatsTimer(CrawlSessionResults resultsStore, Executor executor) {
        this.resultsStore = resultsStore;
        
        this.executor = executor;
    }

    /**
     * Start the timer
     */
    public final void start() {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(POOL_SIZE, new NamedThreadFactory("IssueStatsTimer"));
        }
        // Initial delay 0, so the first refresh is queued at once and then one each second; each
        // tick only queues work, so it returns quickly.
        scheduler.scheduleAtFixedRate(this::publishStats, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Stop the timer
     */
    public final void stop() {
        if (scheduler != null) {
            // After shutdown the periodic task is not run again, so the publish below is the last
            // refresh this timer queues.
            scheduler.shutdown();
            scheduler = null;
            
            // Publish once more to capture the latest stats
            publishStats();
        }
    }

    private void publishStats() {
        // The CRAWL session is looked up on every call rather than cached.
        executor.execute(() ->
            resultsStore
                .getSession(DiffType.CRAWL)
                .getStats()
                .getSummary()
                .refresh()
        );
    }

}

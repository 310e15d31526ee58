/*
 * Refreshes the crawl results' indexability statistics once a second. Each refresh is passed to
 * the supplied executor, so the timer thread only queues work. start lazily creates a
 * single-thread scheduler, and stop shuts it down and then runs one final refresh.
 */
package uk.co.mivotor.seospider.results;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.utils.threads.NamedThreadFactory;

public final class IssueStatsTimer {

    private static final int POOL_SIZE = 1;

    private final ResultsManager results;

    private final Executor executor;

    private ScheduledExecutorService timer;

    public IssueStatsTimer(final ResultsManager results, final Executor executor) {
        this.results = results;
        this.executor = executor;
    }

    public final void start() {
        if (timer == null) {
            timer = Executors.newScheduledThreadPool(POOL_SIZE, new NamedThreadFactory("IssueStatsTimer"));
        }

        // This starts with no initial delay. Calling start again before stop adds a second
        // repeating task to the same scheduler.
        timer.scheduleAtFixedRate(this::refreshIssueStats, 0, 1, TimeUnit.SECONDS);
    }

    public final void stop() {
        if (timer != null) {
            timer.shutdown();
            // Clearing the scheduler lets a later start create a fresh one, since a shut-down
            // scheduler cannot be reused.
            timer = null;

            // Do one more update on the 'issue stats'
            refreshIssueStats();
        }
    }

    private void refreshIssueStats() {
        executor.execute(() -> results.getCrawlResults(CrawlStorageType.CRAWL)
                .getSpiderStats()
                .getIndexabilityStats()
                .refresh());
    }
}

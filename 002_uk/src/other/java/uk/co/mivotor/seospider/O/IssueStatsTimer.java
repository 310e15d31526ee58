package uk.co.mivotor.seospider.O;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import seo.spider.results.id1801461608;

public final class IssueStatsTimer {

    private static final int THREAD_POOL_SIZE = 1;

    private final id1801461608 results;  // Required for stats

    private final Executor executor;  // For publishing issue stats

    private ScheduledExecutorService scheduler;  // For running high level timer issue stats calculations

    public IssueStatsTimer(final id1801461608 results, final Executor executor) {
        this.results = results;
        this.executor = executor;
    }

    public final void start() {
        // Create a scheduler (need a new one each time, as they can't be restarted, only shutdown when done)
        if (scheduler == null) {
            // The scheduler is created lazily and kept across start calls; after stop it is nulled
            // so the next start builds a fresh one.
            scheduler = Executors.newScheduledThreadPool(THREAD_POOL_SIZE,
                    new uk.co.mivotor.utils.U.id1986286646("IssueStatsTimer"));
        }

        // Run until scheduler is shutdown, rather than stoppable
        scheduler.scheduleAtFixedRate(this::publishStats, 0, 1, TimeUnit.SECONDS);
    }

    public final void stop() {
        // Shut down the timer and publish one final update
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
            // One last publish runs after shutdown so the final counts reach the executor even
            // though the timer has stopped.
            publishStats();
        }
    }

    /**
     * Only hands work to the executor, so the single timer thread never blocks on the stats
     * calculation itself.
     */
    private void publishStats() {
        // Spin-up new task to fetch fresh stats from crawl, and calculate issue stats
        executor.execute(() -> results.id1986286646(seo.spider.results.id.CRAWL).id995128248()
              .id185793919().id1986286646());
    }

}

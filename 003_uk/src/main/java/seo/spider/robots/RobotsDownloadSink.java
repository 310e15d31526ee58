package seo.spider.robots;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Deliver completed robots downloads to the manager
 */
public class RobotsDownloadSink implements RobotsDownloadListener {
    private static final Logger LOG = LogManager.getLogger(RobotsDownloadSink.class);

    private final RobotsDownloadListener listener;

    private final ExecutorService executor;

    /**
     * Manager callbacks go through the executor, which keeps them off the fetch worker threads.
     */
    public RobotsDownloadSink(final SiteOrigins manager, final ExecutorService executor) {
        listener = manager;
        this.executor = executor;
    }

    @Override
    public final void onRobotsDownloaded(final RobotsDownloadResult result) {
        final RobotsDownloadTask task = new RobotsDownloadTask(listener, result);

        try {
            // A rejected task, for example once the executor is shut down, is logged at debug
            // level and its result is dropped. Nothing retries it.
            executor.execute(task);
        } catch (final RejectedExecutionException ex) {
            LOG.debug("Executor rejected task " + ex, ex);
        }
    }
}

package seo.spider.g;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import seo.spider.robots.RobotsDownloadResult;
import seo.spider.robots.SiteOrigins;

/**
 * Deliver completed robots downloads to the manager
 */
public class RobotsDownloadDispatcher implements RobotsDownloadListener {
    private static final Logger LOG = LogManager.getLogger(RobotsDownloadDispatcher.class);

    private final RobotsDownloadListener listener;

    private final ExecutorService executor;

    /**
     * Manager callbacks go through the executor, which keeps them off the fetch worker threads.
     */
    public RobotsDownloadDispatcher(final SiteOrigins manager, final ExecutorService executor) {
        listener = manager;
        this.executor = executor;
    }

    @Override
    public final void onDownloaded(final RobotsDownloadResult result) {
        final RobotsDownloadTask task = new RobotsDownloadTask(listener, result);

        try {
            executor.execute(task);
        } catch (final RejectedExecutionException ex) {
            LOG.debug("Executor rejected task " + ex, ex);
        }
    }
}

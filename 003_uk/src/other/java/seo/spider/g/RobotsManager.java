/*
 * Asynchronous front for a robots service. Each query runs on the executor as a RobotsQueryTask
 * that consults the delegate; once the executor is shut down, queries are answered at once as
 * allowed.
 */
package seo.spider.g;

import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RobotsManager implements RobotsService {

    private static final Logger LOG = LogManager.getLogger(RobotsManager.class);

    private final RobotsService delegate;
    private final ExecutorService executor;

    public RobotsManager(final RobotsTxtManager robotsTxtManager, final ExecutorService executorService) {
        delegate = robotsTxtManager;
        executor = executorService;
    }

    @Override
    public final void checkAllowed(final RobotsFileQuery query) {
        LOG.debug(() -> "allowedToSpiderPage " + query.getEncodedUrl());

        if (!executor.isShutdown()) {
            executor.execute(new RobotsQueryTask(delegate, query));
        } else {
            // A shut-down executor can run no task, so the callback is answered here instead of
            // being left waiting.
            query.getCallback().onResult(RobotsAnswer.allowed("Crawl cleared", "", 1));
        }
    }

    @Override
    public void shutdown() {
        // The delegate's shutdown is queued before the executor stops taking work, so it still
        // runs on the executor.
        executor.execute(delegate::shutdown);
        executor.shutdown();
    }
}

package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Single-threaded executor for report tasks.
 */
final class ReportExecutor extends ThreadPoolExecutor {
    /**
     * One worker thread and an unbounded queue, so report tasks run strictly one at a time, in
     * submission order.
     */
    ReportExecutor() {
        super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("ReportManager"));
    }

    /**
     * Removes the tasks still waiting in the queue and logs how many were dropped.
     */
    final void drainOutstandingTasks() {
        BlockingQueue<Runnable> queue = getQueue();
        List<Runnable> outstandingTasks = new ArrayList<>();
        // Only queued tasks are removed; a task that is already running is not affected.
        queue.drainTo(outstandingTasks);

        if (! outstandingTasks.isEmpty()) {
            ReportManager.LOGGER.info("Report manager terminated with {} outstanding tasks", outstandingTasks.size());
        }
    }
}

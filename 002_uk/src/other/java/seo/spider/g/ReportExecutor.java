/*
 * Runs report tasks one at a time in submission order, using one core and maximum thread and an
 * unbounded FIFO queue. Threads come from a factory labelled "ReportManager".
 */
package seo.spider.g;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-threaded executor running report tasks.
 */
final class ReportExecutor extends ThreadPoolExecutor {

    ReportExecutor() {
        super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new uk.co.mivotor.utils.U.id1986286646("ReportManager"));
    }

    /**
     * Drains queued tasks that have not started, without running them, and logs how many were
     * dropped. A task already running is not affected.
     */
    final void discardQueuedTasks() {
        final BlockingQueue<Runnable> queue = this.getQueue();
        final List<Runnable> tasks = new ArrayList<>();
        queue.drainTo(tasks);
        if (!tasks.isEmpty()) {
            id1412530142.id1986286646_2.info("Report manager terminated with {} outstanding tasks", tasks.size());
        }
    }

}

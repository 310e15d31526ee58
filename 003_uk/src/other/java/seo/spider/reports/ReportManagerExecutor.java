/*
 * Runs report-manager work on one named thread with an unbounded queue, so tasks run one at a time
 * in submission order. It can also drop and count tasks still waiting in the queue.
 */
package seo.spider.reports;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.threads.NamedThreadFactory;

final class ReportManagerExecutor extends ThreadPoolExecutor {
	
	ReportManagerExecutor() {
		super(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
				new NamedThreadFactory("ReportManager"));
	}
	
	final void logOutstandingTasks() {
		// The queue only holds tasks that have not started, so a task already running is not
		// counted.
		final BlockingQueue<Runnable> tasks = getQueue();
		final List<Runnable> drained = new ArrayList<>();
		// Draining removes the waiting tasks from the executor, so they will not run afterwards.
		// With three queued tasks, three are removed and the log reports 3.
		tasks.drainTo(drained);
		if (!drained.isEmpty()) {
			ReportManager.LOG.info("Report manager terminated with {} outstanding tasks", drained.size());
		}
	}
	
}

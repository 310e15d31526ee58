/*
 * Hands disk space updates off the caller's thread: each update is queued on the executor, which
 * later calls the wrapped listener with the same usage value.
 */
package uk.co.mivotor.utils.k;

import uk.co.mivotor.utils.disk.DiskUsage;
import java.util.concurrent.ExecutorService;

import seo.spider.spider.SpiderImpl;

/**
 * Forwards disk space updates to a delegate listener on an executor.
 */
public final class AsyncDiskSpaceListener implements DiskSpaceListener {

	private final ExecutorService executor;
	private final DiskSpaceListener delegate;

	/**
	 * Constructor.
	 */
	public AsyncDiskSpaceListener(final ExecutorService executorService, final SpiderImpl frontEnd) {
		executor = executorService;
		delegate = frontEnd;
	}

	@Override
	public void onUpdate(final DiskUsage space) {
		// Returns at once; the delegate runs later on an executor thread.
		executor.execute(() -> delegate.onUpdate(space));
	}
}

/*
 * Runs work on a single named thread and cancels the previous piece whenever new work is
 * submitted. execute cancels the current wrapper, wraps the supplied value in a new id2104310194
 * and queues it. After shutdown, execute is subject to the executor's rejection.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

public final class ReplaceableExecutor {

	private final ExecutorService executor;
	private id2104310194 current;

	public ReplaceableExecutor(String threadNamePrefix) {
		this.executor =
			Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.V.NamedThreadFactory(threadNamePrefix));
	}

	private void cancelCurrent() {
		if (current != null) {
			current.cancel();
			current = null;
		}
	}

	public final void shutdown() {
		executor.shutdown();
	}

	/**
	 * work.get() runs on the caller's thread before anything is queued.
	 */
	public final void execute(Supplier<id1260881473> work) {
		cancelCurrent();
		current = new id2104310194(work.get());
		executor.execute(current);
	}
}

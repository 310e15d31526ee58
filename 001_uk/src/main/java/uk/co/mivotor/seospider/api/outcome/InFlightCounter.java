/*
 * Counts work sent through execute until each item finishes, so hasInFlight shows whether any item
 * is still queued or running.
 */
package uk.co.mivotor.seospider.api.outcome;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tracks outstanding work submitted to an {@link Executor}.
 */
public final class InFlightCounter {

	private final AtomicInteger inFlight = new AtomicInteger();

	public final void execute(final Executor executor, final Runnable work) {
		// Increments before submitting so the task's decrement can't come first, and undoes the
		// count if submission throws.
		inFlight.incrementAndGet();
		try {
			executor.execute(() -> {
				try {
					work.run();
				} finally {
					inFlight.decrementAndGet();
				}
			});
		} catch (final RuntimeException rejected) {
			inFlight.decrementAndGet();
			throw rejected;
		}
	}

	public final boolean hasInFlight() {
		return inFlight.get() > 0;
	}
}

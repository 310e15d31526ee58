/*
 * Passes progress for one API to the loader through a throttle created with 500L, with each call
 * run as a task on the given executor. The running flag is shared with the caller and only read
 * here.
 */
package uk.co.mivotor.seospider.api;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProgressReporter implements ProgressListener {
	private final id617849390 loader;
	private final uk.co.mivotor.utils.q.id142006137 finisher;
	private final uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> throttle;
	private final Executor executor;
	private final AtomicBoolean running;

	public ProgressReporter(API api, id617849390 loader, uk.co.mivotor.utils.q.id142006137 finisher,
							Executor executor, AtomicBoolean running) {
		this.loader = loader;
		this.finisher = finisher;
		this.throttle = new uk.co.mivotor.utils.utils.id1699739783<>(r -> loader.id142006137(api, r), 500L);
		this.executor = executor;
		this.running = running;
	}

	@Override
	public boolean isRunning() {
		return running.get();
	}

	@Override
	public void complete() {
		// The throttle call and the finisher run in that order inside one executor task.
		executor.execute(() -> {
			throttle.id1986286646();
			finisher.call();
		});
	}

	@Override
	public void progress(int complete, int total) {
		// The supplier builds the progress value only when the throttle calls it, with total
		// first, then complete and an empty message.
		executor.execute(()-> throttle.id1986286646(() -> new uk.co.mivotor.utils.utils.id1442529552(total, complete, "")));
	}
}

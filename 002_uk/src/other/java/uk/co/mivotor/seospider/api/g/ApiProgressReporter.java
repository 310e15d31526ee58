/*
 * Adapts a ProgressSink to an ApiCallback for one API. Progress counts and the final finish are
 * posted to the given executor, so callback calls run on that executor rather than on the
 * reporting thread. Counts pass through a debouncer before reaching onProgress. finish reports
 * full progress, then completion, then tells the supplied CompletionState whether the run was
 * cancelled. The cancel flag is shared with its creator and is only read here.
 */
package uk.co.mivotor.seospider.api.g;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ProgressSink;
import uk.co.mivotor.seospider.api.g.a.CompletionState;
import uk.co.mivotor.utils.utils.Debouncer;
import uk.co.mivotor.utils.utils.Progress;

final class ApiProgressReporter implements ProgressSink
{
	private API api;
	private final Debouncer<Progress> debouncer;
	private final Supplier<CompletionState> completionSupplier;
	private final ApiCallback callback;
	private final Executor executor;
	private final AtomicBoolean cancelled;

	ApiProgressReporter(
		API api,
		ApiCallback callback,
		Supplier<CompletionState> completionSupplier,
		Executor executor,
		AtomicBoolean cancelled)
	{
		this.api = api;
		this.callback = callback;
		this.completionSupplier = completionSupplier;
		// The lambda captures the constructor's api argument and passes each debounced Progress to
		// onProgress.
		this.debouncer = new Debouncer<>(p -> this.callback.onProgress(api, p), 500L);
		this.executor = executor;
		this.cancelled = cancelled;
	}

	@Override public final boolean isCancelled() { return cancelled.get(); }

	@Override public final void finish()
	{
		executor.execute(() -> {
			callback.onProgress(api, new Progress(1.0, ""));
			callback.onComplete(api);
			// The supplier is read only when finish runs, so it yields whichever CompletionState
			// is current at that moment.
			completionSupplier.get().finish(cancelled.get());
		});
	}

	@Override public final void progress(int total, int queued)
	{
		executor.execute(() -> debouncer.schedule(() -> new Progress(queued, total, "")));
	}
}

package uk.co.mivotor.utils.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import javafx.application.Platform;

import javax.annotation.Nullable;

import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Runs one {@link BackgroundTask} at a time on its own named thread: submitting a task cancels
 * the one before it, so only the most recent one gets to finish its work.
 */
public final class TaskRunner
{
	private final ExecutorService executor;
	private @Nullable BackgroundTask currentTask;
	private @Nullable Action onComplete;

	public TaskRunner(final String name)
	{
		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
	}

	/**
	 * Cancels the current task and queues a new one. The supplier runs on the calling thread; the
	 * task runs on the runner's thread, and the completion action, if set, then runs on the UI
	 * thread unless the task was cancelled.
	 */
	public synchronized void submit(final Supplier<? extends BackgroundTask> taskSupplier)
	{
		cancel();
		final BackgroundTask task = taskSupplier.get();
		currentTask = task;
		executor.execute(() -> {
			// A task cancelled while still queued skips its work.
			if (!task.isCancelled()) {
				task.run();
				final Action completed = onComplete;
				if (completed != null && !task.isCancelled()) {
					Platform.runLater(completed::call);
				}
			}
		});
	}

	/**
	 * Cancels the current task and queues the action on the runner's thread, after the tasks
	 * queued before it.
	 */
	public synchronized void submit(final Action action)
	{
		cancel();
		executor.execute(action::call);
	}

	/**
	 * Sets the action that runs on the UI thread each time a submitted task completes.
	 */
	public void onComplete(final Action action)
	{
		this.onComplete = action;
	}

	/**
	 * Cancels the current task, if any.
	 */
	public synchronized void cancel()
	{
		if (currentTask != null) {
			currentTask.cancel();
			currentTask = null;
		}
	}

	/**
	 * Cancels the current task and lets the thread end once the queue is empty.
	 */
	public void shutdown()
	{
		cancel();
		executor.shutdown();
	}
}

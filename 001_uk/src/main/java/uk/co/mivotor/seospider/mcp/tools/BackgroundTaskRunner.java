package uk.co.mivotor.seospider.mcp.tools;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.mcp.SpiderController;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Runs a long-running tool operation on a background thread, so the request
 * returns at once, and reports its progress and its end to the owner.
 * <p>
 * Only one task runs at a time.
 */
public final class BackgroundTaskRunner {

	private static final Logger LOG = LogManager.getLogger(BackgroundTaskRunner.class);

	/** Owner told of progress, stop handlers and finished tasks. */
	private final SpiderController server;

	/**
	 * The latest task, kept after it ends so getStatus can still report it and its id can seed the
	 * next one; guarded by this.
	 */
	private BackgroundTask currentTask;

	/** Set by {@link #shutdown}; no task starts after it. */
	private boolean stopped;

	/**
	 * Creates a runner that notifies the owner of progress and of finished tasks.
	 *
	 * @param server the owning server for stop handlers and notifications
	 */
	public BackgroundTaskRunner(SpiderController server) {
		this.server = server;
	}

	/**
	 * Checks if a background task is currently running. Protected by this.
	 */
	public synchronized boolean isRunning() {
		return currentTask != null && currentTask.active;
	}

	/** True once {@link #shutdown} has run. */
	public synchronized boolean isStopped() {
		return stopped;
	}

	/**
	 * Gets the status of the current task.
	 *
	 * @return status of the current task else {@link TaskStatus#EMPTY}.
	 */
	public synchronized TaskStatus getStatus() {
		if (currentTask == null) {
			return TaskStatus.EMPTY;
		}
		return currentTask.status();
	}

	/**
	 * Starts a task in the background.
	 *
	 * @param showsProgressPopup whether the progress popup is to be shown.
	 * @param taskName name of the action to show in the popup.
	 * @param cancelHandler runs on user cancel; null for a no-op.
	 * @param completeHandler runs after the task finishes.
	 * @param step the work to run on the task thread.
	 * @return true if the background task has started.
	 */
	public final boolean start(boolean showsProgressPopup, String taskName, Runnable cancelHandler,
			Runnable completeHandler, ExportStep step) {
		// Null means another task is running or the runner has shut down; nothing else is touched
		// then.
		BackgroundTask task = this.createTask(taskName, cancelHandler, completeHandler, step);

		if (task != null) {
			try {
				if (showsProgressPopup) {
					// Registered before the thread starts so a cancel during the first steps still
					// reaches this task.
					server.showProgress(taskName, this::runStopHandler);
				}
				task.thread.start();
			} catch (Throwable t) {
				// Release the task so the runner is not left busy, then rethrow.
				LOG.error("Failed to launch background task", t);
				// Without this the task stays RUNNING and no later start could succeed.
				finishTask(task.taskId, TaskState.FAILED, ToolErrors.errorMessage(t));
				throw t;
			}
		}

		return task != null;
	}

	/**
	 * Runs the stop handler of the running task, if there is one.
	 */
	public void runStopHandler() {
		BackgroundTask task = findRunningTask();
		if (task != null) {
			runHandler(task.onCancel, "task stop handler");
		}
	}

	/**
	 * Stops the runner: no task starts afterwards, and a running task has its
	 * stop handler run, its thread interrupted and is marked failed.
	 */
	public void shutdown() {
		// The task is captured under the lock together with setting stopped, so no new task can
		// slip in between.
		BackgroundTask task;
		synchronized (this) {
			stopped = true;
			task = findRunningTask();
		}
		runStopHandler();
		if (task != null) {
			// Interrupting lets a blocking step end with InterruptedException; marking the task
			// failed first makes the step's own later fail call a no-op.
			task.thread.interrupt();
			finishTask(task.taskId, TaskState.FAILED, "The MCP server was stopped");
		}
	}

	// Task thread callbacks. A request uses these to record progress and finish
	// its own task. Each acts only if its task is still current, so a request
	// arriving after its task was superseded has no effect on the new task.

	/** Records progress and notifies the owner, or does nothing if the task is gone. */
	final void setResult(long taskId, Progress result) {
		// The check and the write share one lock so a task that has just been superseded cannot
		// overwrite the new task's progress.
		boolean current;
		synchronized (this) {
			current = isCurrentTask(taskId);
			if (current) {
				// Keep a snapshot of where the task is.
				currentTask.progress = result;
			}
		}
		if (current) {
			// Notified outside the monitor.
			server.setProgress(result);
		}
	}

	/** Marks the task successful, or does nothing if it is already gone. */
	final void succeed(long taskId, String message) {
		finishTask(taskId, TaskState.SUCCEEDED, message);
	}

	/** Marks the task failed, or does nothing if it is already gone. */
	final void fail(long taskId, String message) {
		finishTask(taskId, TaskState.FAILED, message);
	}

	/**
	 * Records a new running task, or returns null if one is already running or the
	 * runner has shut down.
	 */
	private synchronized BackgroundTask createTask(String name, Runnable cancelHandler,
			Runnable completeHandler, ExportStep step) {
		if (stopped || isRunning()) {
			return null;
		}
		// Ids only grow (1, then 2, and so on), so a finished task's callbacks never match a newer
		// task.
		long nextTaskId = currentTask == null ? 1L : currentTask.taskId + 1;
		BackgroundTask created = new BackgroundTask(nextTaskId, name, cancelHandler, completeHandler);
		created.thread = new Thread(() -> {
			try {
				// If the task already ended, for instance through shutdown before the thread ran,
				// the step is skipped.
				if (isCurrentTask(created.taskId)) {
					step.run(new RequestWriter(this, created.taskId));
				}
			} catch (InterruptedException e) {
				// Restore the interrupt flag before reporting the failure.
				Thread.currentThread().interrupt();
				fail(created.taskId, ToolErrors.errorMessage(e));
			} catch (Exception e) {
				LOG.error("Background task failed", e);
				fail(created.taskId, ToolErrors.errorMessage(e));
			}
		}, "mcp-background-task: " + name);
		// A daemon thread keeps a stuck task from holding the JVM open at exit.
		created.thread.setDaemon(true);
		currentTask = created;
		return currentTask;
	}

	/** Records the task's terminal state, runs its completion handler outside the
	 *  lock, and notifies the owner. No-op if the task is no longer current. */
	private void finishTask(long taskId, TaskState finalState, String finalMessage) {
		BackgroundTask finishedTask;
		synchronized (this) {
			// The first terminal call wins; later calls for the same id find it not RUNNING and do
			// nothing.
			finishedTask = isCurrentTask(taskId) ? currentTask : null;
			if (finishedTask != null) {
				finishedTask.state = finalState;
				finishedTask.message = finalMessage;
				finishedTask.endNanos = System.nanoTime();
			}
		}
		if (finishedTask != null) {
			try {
				// The handlers run outside the lock, and releaseTask in the finally block always
				// clears running, so isRunning cannot stay true.
				runHandler(finishedTask.work, "task complete handler");
				// Sent for every terminal state, failure and cancel included.
				runHandler(server::closeProgress, "tool stopped notification");
			} finally {
				releaseTask(finishedTask);
			}
		}
	}

	/** Marks the task no longer running and logs its outcome. */
	private synchronized void releaseTask(BackgroundTask task) {
		task.active = false;
		LOG.info("Task {} for {} after {}", task.state, task.name, task.status().formatElapsed());
	}

	/**
	 * Returns the current task if it is running, otherwise null. Protected by this.
	 */
	private synchronized BackgroundTask findRunningTask() {
		// Running means state is RUNNING; the separate running flag stays true until releaseTask,
		// so after finishTask sets the state isRunning can still report a task this method no
		// longer returns.
		if (currentTask != null && currentTask.state == TaskState.RUNNING) {
			return currentTask;
		}
		return null;
	}

	/**
	 * Whether {@code taskId} identifies the task that is currently running.
	 * Protected by this.
	 */
	private synchronized boolean isCurrentTask(long taskId) {
		BackgroundTask task = findRunningTask();
		return task != null && task.taskId == taskId;
	}

	/**
	 * Runs a task's handler, logging and swallowing any runtime exception so a
	 * failing handler does not skip what runs after it.
	 */
	private static void runHandler(Runnable handler, String description) {
		if (handler != null) {
			try {
				handler.run();
			} catch (RuntimeException handlerFailure) {
				LOG.error("Failed to run {}", description, handlerFailure);
			}
		}
	}

}

/*
 * Runs named tasks on a supplied executor and keeps track of them so they can be cancelled by
 * policy. push wraps each Runnable in a LoggingFutureTask together with its done callback and
 * CancelPolicy, records it and submits it. cancelAll, cancelCancellable and shutdown first drop
 * finished tasks, then cancel with interruption and queue the onIdle callback on the same
 * executor. Every public method synchronizes on the queue, and that lock guards the task list.
 */
package uk.co.mivotor.utils.utils;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TaskQueue {

	private static final Logger LOG = LogManager.getLogger(TaskQueue.class);
	public static final uk.co.mivotor.utils.r.VoidCall NO_OP = () -> {
	};
	private final ExecutorService executor;
	/**
	 * Holds tasks submitted but not yet pruned. It is only touched under the instance lock.
	 */
	private final List<LoggingFutureTask> tasks = new ArrayList<>();
	private final uk.co.mivotor.utils.r.VoidCall onIdle;
	private final TaskMonitor monitor;

	public TaskQueue(ExecutorService executor, uk.co.mivotor.utils.r.VoidCall onIdle,
		uk.co.mivotor.analyser.project.DiskSpaceMonitor monitor) {
		this.executor = executor;
		this.onIdle = onIdle;
		this.monitor = monitor;
	}

	public synchronized final void push(Runnable task, uk.co.mivotor.utils.r.VoidCall onTaskDone, CancelPolicy priority,
		String name) {
		if (!executor.isShutdown()) {
			LOG.debug("push: {}", name);
			monitor.onPush();
			// A priority-cancellable push first cancels every queued cancellable task, then adds
			// itself. A later priority push can cancel it in the same way.
			if (priority == CancelPolicy.PRIORITY_CANCELLABLE) {
				cancelCancellable();
			}
			LoggingFutureTask wrappedTask;
			tasks.add(wrappedTask = new LoggingFutureTask(task, onTaskDone, priority, name));
			executor.execute(wrappedTask);
		} else {
			LOG.warn("Executor has been shutdown");
		}
	}

	public synchronized final void shutdown() {
		LOG.info("TaskQueue shutting down");
		removeFinished();
		// When no tasks are pending, shutdown does nothing beyond logging.
		if (!executor.isShutdown() && !tasks.isEmpty()) {
			CountDownLatch latch = new CountDownLatch(1);
			tasks.forEach(task -> task.cancel(true));
			tasks.clear();
			executor.execute(() -> {
				onIdle.call();
				latch.countDown();
				LOG.info(() -> "TaskQueue shutdown");
			});
			// The caller blocks, ignoring interrupts and still holding the lock, until onIdle has
			// run on the executor. The executor must therefore still be able to run that task.
			Uninterruptibles.awaitUninterruptibly(latch);
		}
	}

	public synchronized final void cancelAll() {
		removeFinished();
		if (!executor.isShutdown() && !tasks.isEmpty()) {
			tasks.forEach(task -> task.cancel(true));
			tasks.clear();
			// onIdle is queued behind the cancelled tasks, so it runs on the executor thread, not
			// on the caller.
			executor.execute(onIdle::call);
		}
	}

	public synchronized final void cancelCancellable() {
		removeFinished();
		if (!tasks.isEmpty()) {
			LoggingFutureTask task;
			// Only cancellable tasks are cancelled and dropped; the rest stay queued
			for (Iterator<LoggingFutureTask> iterator = tasks.iterator(); iterator.hasNext(); ) {
				task = iterator.next();
				if (task.kind() == CancelPolicy.PRIORITY_CANCELLABLE ||
					task.kind() == CancelPolicy.CANCELLABLE) {
					task.cancel(true);
					iterator.remove();
				}
			}
			// onIdle is queued whenever unfinished tasks existed, even if none of them were
			// cancellable.
			executor.execute(onIdle::call);
		}
	}

	private void removeFinished() {
		// Cancelled tasks also count as done, so both checks are tested together here.
		tasks.removeIf(task -> task.isDone() || task.isCancelled());
	}
}

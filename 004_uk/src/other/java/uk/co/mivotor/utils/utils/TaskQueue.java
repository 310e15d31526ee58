/*
 * Runs Runnables on a given ExecutorService, each wrapped in an ExceptionLoggingFutureTask, and
 * keeps the submitted tasks so they can be cancelled as a group. push prunes finished tasks,
 * records the new one and submits it. priorityPush and cancel first cancel every tracked task,
 * letting any task that is already running finish.
 */
package uk.co.mivotor.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TaskQueue implements Cancellable
{
	private static final Logger logger = LogManager.getLogger(TaskQueue.class);
	private final ExecutorService executor;
	private List<FutureTask<?>> tasks = new ArrayList<FutureTask<?>>(); 

	public TaskQueue(final ExecutorService executor)
	{
		this.executor = executor;
	}

	public void push(Runnable runner)
	{
		// Keeps only tasks that are not done, so the list does not grow with finished work;
		// cancelled tasks count as done and are dropped too.
		this.tasks = this.tasks.stream().filter((f) -> (!f.isDone())).collect(Collectors.toCollection(() -> new ArrayList<>()));
		final FutureTask<?> task = new ExceptionLoggingFutureTask(runner);

		// The task is recorded even when the executor is shut down, so it never runs but a later
		// cancel still reaches it.
		this.tasks.add(task);
		if (!this.executor.isShutdown())
			this.executor.execute(task);
		else
			logger.warn("Executor has been shutdown");
	}

	public void priorityPush(Runnable runner)
	{
		// Cancelling must come before push, otherwise the new task would be cancelled along with
		// the old ones.
		cancelTasks();
		push(runner);
	}

	@Override
	public void cancel()
	{
		cancelTasks();
	}

	private void cancelTasks()
	{
		// cancel(false) stops pending tasks from starting but does not interrupt one that is
		// already running.
		this.tasks.forEach((t) -> t.cancel(false));
		this.tasks.clear();
	}
}

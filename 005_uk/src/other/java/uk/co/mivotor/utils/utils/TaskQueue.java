/*
 * Runs jobs on a given executor while tracking them so they can be cancelled as a group. Every
 * method locks this object, and priorityPush relies on that lock being reentrant.
 */
package uk.co.mivotor.utils.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.functional.Callback;

public class TaskQueue implements Cancellable {

  private static final Logger LOG = LogManager.getLogger(TaskQueue.class);

  private final ExecutorService executor;
  private final Callback cancelCallback;

  private List<FutureTask<?>> tasks = new ArrayList<>();

  public TaskQueue(ExecutorService executor, Callback cancelCallback) {
    this.executor = executor;
    this.cancelCallback = cancelCallback;
  }

  public synchronized void push(Runnable runnable) {
    // Dropping finished tasks first keeps the list from growing with completed work.
    tasks =
        tasks.stream().filter(t -> !t.isDone()).collect(Collectors.toCollection(ArrayList::new));

    final FutureTask<?> task = new ExceptionLoggingFutureTask(runnable);
    tasks.add(task);

    // On a shut-down executor the task is still recorded but never started.
    if (!executor.isShutdown()) {
      executor.execute(task);
    } else {
      LOG.warn("Executor has been shutdown");
    }
  }

  public synchronized void priorityPush(Runnable runnable) {
    // Cancels earlier tasks without interrupting running ones and without firing the cancel
    // callback.
    cancelTasks(false);
    push(runnable);
  }

  @Override
  public synchronized void cancel() {
    // Tasks that finished since the last push still count here, because pruning happens only in
    // push.
    if (!tasks.isEmpty()) {
      cancelTasks(true);
      cancelCallback.call();
    }
  }

  private synchronized void cancelTasks(boolean mayInterruptIfRunning) {
    tasks.forEach(task -> task.cancel(mayInterruptIfRunning));
    tasks.clear();
  }
}

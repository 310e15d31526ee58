/*
 * Wraps a BaseTaskScheduler so that most changing calls return at once and run later on one of two
 * single-thread executors. Each executor runs its work one job at a time in submission order, but
 * nothing orders work on one queue against work on the other. getIntervals, load and serialize go
 * straight to the delegate on the caller's thread. An exception thrown by the delegate stays on
 * the worker thread and never reaches the caller.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.seospider.scheduler.c.Callback;
import uk.co.mivotor.utils.U.NamedThreadFactory;

public final class AsyncTaskScheduler implements TaskScheduler {

  /**
   * Queue for save, refresh, update, single-task delete, export and importFile.
   */
  private final Executor executor = Executors.newSingleThreadExecutor(
      new NamedThreadFactory("Task Scheduler"));
  /**
   * Second queue for list delete, cancel and both run overloads, so a long run does not hold up
   * saves waiting on the first queue.
   */
  private final Executor validatorExecutor = Executors.newSingleThreadExecutor(
      new NamedThreadFactory("Task Scheduler Validator"));
  private final TaskScheduler delegate;

  public AsyncTaskScheduler(final BaseTaskScheduler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void save(final ScheduledTask task) {
    executor.execute(() -> this.delegate.save(task));
  }

  @Override
  public final void save(final List<ScheduledTask> tasks) {
    executor.execute(() -> this.delegate.save(tasks));
  }

  @Override
  public final void refresh() {
    executor.execute(this.delegate::refresh);
  }

  @Override
  public final void update(final ScheduledTask oldTask,
      final ScheduledTask newTask) {
    executor.execute(() -> this.delegate.update(oldTask, newTask));
  }

  @Override
  public final void delete(final List<ScheduledTask> tasks) {
    validatorExecutor.execute(() -> this.delegate.delete(tasks));
  }

  @Override
  public final void cancel(final List<ScheduledTask> tasks) {
    validatorExecutor.execute(() -> this.delegate.cancel(tasks));
  }

  @Override
  public final void run(final ScheduledTask task,
      final Callback callback) {
    validatorExecutor.execute(() -> this.delegate.run(task, callback));
  }

  @Override
  public final void run(final List<ScheduledTask> tasks,
      final Callback callback) {
    validatorExecutor.execute(() -> this.delegate.run(tasks, callback));
  }

  @Override
  public final void delete(final ScheduledTask task) {
    // Unlike the list overload this uses the first queue, so delete(task) followed by delete(list)
    // may finish in either order.
    executor.execute(() -> this.delegate.delete(task));
  }

  @Override
  public final List<Schedule$Interval> getIntervals() {
    // Synchronous: returns the delegate's value on the caller's thread.
    return this.delegate.getIntervals();
  }

  @Override
  public final ScheduledTask load(final String inputString) {
    return this.delegate.load(inputString);
  }

  @Override
  public final String serialize(final ScheduledTask task) {
    return this.delegate.serialize(task);
  }

  @Override
  public final void export(final List<ScheduledTask> tasks, final File output) {
    executor.execute(() -> this.delegate.export(tasks, output));
  }

  @Override
  public final void importFile(final File input) {
    executor.execute(() -> this.delegate.importFile(input));
  }
}

package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

public final class AsyncScheduler2 implements ScheduleManager {

  // Runs scheduling actions asynchronously.
  private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Task Scheduler"));

  // Runs validation tasks on a separate thread.
  private final Executor validatorExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Task Scheduler Validator"));

  // Reference to the actual inner delegate.
  private final ScheduleManager delegate;

  public AsyncScheduler2(AbstractScheduler2 delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void add(Task2 task) {
    executor.execute(() -> delegate.add(task));
  }

  @Override
  public final void addAll(List<Task2> tasks) {
    executor.execute(() -> delegate.addAll(tasks));
  }

  @Override
  public final void reset() {
    executor.execute(delegate::reset);
  }

  @Override
  public final void replace(Task2 oldTask, Task2 newTask) {
    executor.execute(() -> delegate.replace(oldTask, newTask));
  }

  @Override
  public final void removeAll(List<Task2> targets) {
    validatorExecutor.execute(() -> delegate.removeAll(targets));
  }

  @Override
  public final void cancelAll(List<Task2> targets) {
    validatorExecutor.execute(() -> delegate.cancelAll(targets));
  }

  @Override
  public final void schedule(Task2 schedule, TaskDataSource dataSource) {
    validatorExecutor.execute(() -> delegate.schedule(schedule, dataSource));
  }

  @Override
  public final void scheduleAll(List<Task2> schedules, TaskDataSource dataSource) {
    validatorExecutor.execute(() -> delegate.scheduleAll(schedules, dataSource));
  }

  @Override
  public final void remove(Task2 task) {
    executor.execute(() -> delegate.remove(task));
  }

  @Override
  public final List<Schedule.Interval> getIntervals() {
    return delegate.getIntervals();
  }

  @Override
  public final Task2 getTask(String task) {
    return delegate.getTask(task);
  }

  @Override
  public final String describeTask(Task2 task) {
    return delegate.describeTask(task);
  }

  @Override
  public final void saveTasks(List<Task2> tasks, File filePath) {
    executor.execute(() -> delegate.saveTasks(tasks, filePath));
  }

  @Override
  public final void loadTasks(File inputFile) {
    executor.execute(() -> delegate.loadTasks(inputFile));
  }

}

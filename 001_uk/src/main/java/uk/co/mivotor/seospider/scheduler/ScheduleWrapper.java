package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;
import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Passes every call on to the delegate. Changes run one at a time, in the order they are
 * submitted, on the "Task Scheduler" thread. Deletes and checks run on a second thread, so they
 * can overlap with those changes. getIntervals, createTask and getCommandLine run on the caller's
 * thread and return directly.
 */
public final class ScheduleWrapper implements ScheduleListener {

  // Runs scheduling actions asynchronously.
  private final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Task Scheduler"));

  // Runs validation tasks on a separate thread.
  private final Executor validatorExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Task Scheduler Validator"));

  // Reference to the actual inner delegate.
  private final ScheduleListener delegate;

  public ScheduleWrapper(AbstractTaskScheduler delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void addTask(Task2 task) {
    executor.execute(() -> delegate.addTask(task));
  }

  @Override
  public final void editTasks(List<Task2> tasks) {
    executor.execute(() -> delegate.editTasks(tasks));
  }

  @Override
  public final void loadTasks() {
    executor.execute(delegate::loadTasks);
  }

  @Override
  public final void editTask(Task2 oldTask, Task2 newTask) {
    executor.execute(() -> delegate.editTask(oldTask, newTask));
  }

  @Override
  public final void deleteTasks(List<Task2> targets) {
    // Deletion goes to the validator thread, so it is not ordered against adds, edits or repairs
    // queued on the other executor.
    validatorExecutor.execute(() -> delegate.deleteTasks(targets));
  }

  @Override
  public final void validateArgFiles(List<Task2> targets) {
    validatorExecutor.execute(() -> delegate.validateArgFiles(targets));
  }

  @Override
  public final void validateTask(Task2 schedule, ScheduleMenuFactory dataSource) {
    validatorExecutor.execute(() -> delegate.validateTask(schedule, dataSource));
  }

  @Override
  public final void validateTasks(List<Task2> schedules, ScheduleMenuFactory dataSource) {
    validatorExecutor.execute(() -> delegate.validateTasks(schedules, dataSource));
  }

  @Override
  public final void repairTask(Task2 task) {
    executor.execute(() -> delegate.repairTask(task));
  }

  @Override
  public final void saveState() {
    executor.execute(delegate::saveState);
  }

  @Override
  public final void runTask(Task2 task) {
    executor.execute(() -> delegate.runTask(task));
  }

  @Override
  public final List<Schedule.Interval> getIntervals() {
    return delegate.getIntervals();
  }

  @Override
  public final Task2 createTask(String task) {
    return delegate.createTask(task);
  }

  @Override
  public final String getCommandLine(Task2 task) {
    return delegate.getCommandLine(task);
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

/*
 * ScheduleManager that performs no scheduling. Every task-changing call and both loadTasks
 * overloads only pass the message "Not Implemented" to the reporter's onTaskRemoved and change
 * nothing. getIntervals offers no intervals. getTask and describeTask throw
 * UnsupportedOperationException, so callers must not rely on a task or description coming back.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.scheduler.Schedule.Interval;
import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;
import uk.co.mivotor.seospider.scheduler.edit.TaskReporter;

public final class UnsupportedScheduler implements ScheduleManager {

  /**
   * Stored as a TaskListener although the constructor takes a TaskReporter; onTaskRemoved is the
   * only method called on it.
   */
  private final TaskListener reporter;

  public UnsupportedScheduler(final TaskReporter reporter) {
    this.reporter = reporter;
  }

  @Override
  public final void reset() {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void remove(final Task task) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void addAll(final List<Task> tasks) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void replace(final Task oldTask, final Task newTask) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void removeAll(final List<Task> tasks) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void cancelAll(final List<Task> tasks) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void schedule(final Task task, final TaskDataSource dataSource) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void scheduleAll(final List<Task> tasks, final TaskDataSource dataSource) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void remove2(final Task task) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final List<Interval> getIntervals() {
    // An empty, unmodifiable list, so callers find no interval to offer and cannot add one.
    return Collections.emptyList();
  }

  @Override
  public final Task getTask(final String name) {
    // Lookups throw instead of reporting, since there is no task to return.
    throw new UnsupportedOperationException("Not Implemented");
  }

  @Override
  public final String describeTask(final Task task) {
    throw new UnsupportedOperationException("Not Implemented");
  }

  @Override
  public final void loadTasks(final List<Task> schedules, final File programFileLocation) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

  @Override
  public final void loadTasks(final File programFileLocation) {
    this.reporter.onTaskRemoved("Not Implemented");
  }

}

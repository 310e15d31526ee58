/*
 * TaskScheduler whose operations do no work. Every void method reports "Not Implemented" to the
 * error sink on each call, getIntervals returns an empty list, and load and serialize throw
 * UnsupportedOperationException because they have a value to return.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.scheduler.c.Callback;
import uk.co.mivotor.seospider.scheduler.c.CliErrorSink;

public final class NotImplementedScheduler implements TaskScheduler {
  private final ErrorSink errors;
  /**
   * Accepts a CliErrorSink but keeps it as an ErrorSink, the one place every report goes.
   */
  public NotImplementedScheduler(CliErrorSink errors) {
    this.errors = errors;
  }
  @Override public final void refresh() {
    errors.report("Not Implemented");
  }
  @Override public final void save(ScheduledTask task) {
    errors.report("Not Implemented");
  }
  @Override public final void save(List<ScheduledTask> tasks) {
    errors.report("Not Implemented");
  }
  @Override public final void update(ScheduledTask oldTask, ScheduledTask newTask) {
    errors.report("Not Implemented");
  }
  @Override public final void delete(List<ScheduledTask> tasks) {
    errors.report("Not Implemented");
  }
  @Override public final void cancel(List<ScheduledTask> tasks) {
    errors.report("Not Implemented");
  }
  @Override public final void run(ScheduledTask task, Callback callback) {
    errors.report("Not Implemented");
  }
  @Override public final void run(List<ScheduledTask> tasks, Callback callback) {
    errors.report("Not Implemented");
  }
  @Override public final void delete(ScheduledTask task) {
    errors.report("Not Implemented");
  }
  @Override public final List<Schedule$Interval> getIntervals() {
    // An empty, immutable list, so callers get no interval choices and cannot add any.
    return Collections.emptyList();
  }
  @Override public final ScheduledTask load(String inputString) {
    // Throws instead of reporting, so callers get an exception rather than a null ScheduledTask.
    throw new UnsupportedOperationException("Not Implemented");
  }
  @Override public final String serialize(ScheduledTask task) {
    throw new UnsupportedOperationException("Not Implemented");
  }
  @Override public final void export(List<ScheduledTask> tasks, File output) {
    errors.report("Not Implemented");
  }
  @Override public final void importFile(File input) {
    errors.report("Not Implemented");
  }
}

package uk.co.mivotor.seospider.scheduler;

import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.scheduler.edit.TaskEditListener;
import uk.co.mivotor.utils.fx.concurrent.FxExecutor;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Forwards each listener event to the delegate instance on an executor.
 */
public final class AsyncScheduler implements TaskListener {

  private final Executor executor;
  private final TaskListener delegate;

  /**
   * Events are run on the FxExecutor, so the delegate always receives them on that executor rather
   * than on the caller's thread.
   */
  public AsyncScheduler(TaskEditListener delegate) {
    this.executor = FxExecutor.INSTANCE;
    this.delegate = delegate;
  }

  @Override
  public final void onTasksLoaded(List<Task> tasks) {
    // The list is captured by reference, so changes made to it before the task runs are seen by
    // the delegate.
    executor.execute(() -> delegate.onTasksLoaded(tasks));
  }

  @Override
  public final void onTaskChanged(Task task) {
    executor.execute(() -> delegate.onTaskChanged(task));
  }

  @Override
  public final void onReportsChanged(List<Task> tasks) {
    executor.execute(() -> delegate.onReportsChanged(tasks));
  }

  @Override
  public final void onTaskReplaced(Task oldTask, Task newTask) {
    executor.execute(() -> delegate.onTaskReplaced(oldTask, newTask));
  }

  @Override
  public final void onBulkExportsChanged(List<Task> tasks) {
    executor.execute(() -> delegate.onBulkExportsChanged(tasks));
  }

  @Override
  public final void onTabExportsChanged(List<Task> tasks) {
    executor.execute(() -> delegate.onTabExportsChanged(tasks));
  }

  @Override
  public final void onValidationChanged(Task task, BooleanWithReason verdict) {
    executor.execute(() -> delegate.onValidationChanged(task, verdict));
  }

  @Override
  public final void onTaskRemoved(String taskName) {
    executor.execute(() -> delegate.onTaskRemoved(taskName));
  }

  @Override
  public final void onEmailsChanged(List<String> emailList) {
    executor.execute(() -> delegate.onEmailsChanged(emailList));
  }
}

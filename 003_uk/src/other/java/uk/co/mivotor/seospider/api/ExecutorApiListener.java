/*
 * Wraps an ApiRequestCallbacks so each notification is handed to an executor instead of running in
 * the calling method. Every method captures its arguments in a task that calls the same method on
 * the delegate. The delegate runs when and where the executor decides, and the caller does not
 * wait unless the executor runs tasks inline. Delivery order follows the executor: a
 * single-threaded executor keeps call order, a pool may not.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

final class ExecutorApiListener implements ApiRequestCallbacks {

  private final Executor executor;
  private final ApiRequestCallbacks delegate;

  public ExecutorApiListener(Executor executor, ApiRequestCallbacks delegate) {
    this.executor = executor;
    this.delegate = delegate;
  }

  @Override public final void notifyStatus(ApiProvider taskTitle, Progress progress) {
    executor.execute(() -> delegate.notifyStatus(taskTitle, progress));
  }

  @Override public final void notifyList(List<ApiResults> list) {
    executor.execute(() -> delegate.notifyList(list));
  }

  @Override public final void notifyListMessage(List<ApiResults> list, String msg) {
    executor.execute(() -> delegate.notifyListMessage(list, msg));
  }

  @Override public final void notifyMessage(String msg) {
    executor.execute(() -> delegate.notifyMessage(msg));
  }

  @Override public final void notifyFlag(boolean success) {
    executor.execute(() -> delegate.notifyFlag(success));
  }

  /**
   * The collection is captured by reference, so changes the caller makes to it before the task
   * runs are seen by the delegate.
   */
  @Override public final void notifyData(final Collection<AbstractLink> taskData, ProgressReporter progress) {
    executor.execute(() -> delegate.notifyData(taskData, progress));
  }

  @Override public final void notifyStatusChange(ApiProvider requestId, Progress progress) {
    executor.execute(() -> delegate.notifyStatusChange(requestId, progress));
  }

  @Override public final void notifyApi(ApiProvider requestId) {
    executor.execute(() ->delegate.notifyApi(requestId));
  }

  @Override public final void notifyApiFlag(ApiProvider requestId, boolean success) {
    executor.execute(() -> delegate.notifyApiFlag(requestId, success));
  }
}

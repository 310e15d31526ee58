/*
 * Wraps a FileWriterCallback so that each outcome is submitted to the supplied executor and runs
 * wherever that executor runs its tasks. CrawlFileWriter and DbCrawlExporter accept only this type
 * as their callback.
 */
package uk.co.mivotor.seospider.export;

import java.util.concurrent.Executor;

/**
 * Forwards each callback to be run on the given executor
 */
public final class CallbackDispatcher implements FileWriterCallback {

  private final Executor executor;
  private final FileWriterCallback callback;

  public CallbackDispatcher(Executor executor, FileWriterCallback callback) {
    this.executor = executor;
    this.callback = callback;
  }

  @Override
  public final void onSuccess() {
    this.executor.execute(this.callback::onSuccess);
  }

  @Override
  public final void onCancel() {
    this.executor.execute(this.callback::onCancel);
  }

  @Override
  public final void onError(Exception exception) {
    // The lambda captures the exception and hands it on later, when the executor runs the task.
    this.executor.execute(() -> this.callback.onError(exception));
  }
}

/*
 * Hands each sink call to the delegate through the shared FxExecutor instead of running it on the
 * caller's thread, so when the delegate actually runs is up to that executor. Arguments are
 * captured by reference in each lambda, so a list changed by the caller after the call is seen
 * changed by the delegate.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.List;
import java.util.concurrent.Executor;

import uk.co.mivotor.seospider.scheduler.edit.TaskEditListener;
import uk.co.mivotor.utils.fx.concurrent.FxExecutor;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Forwards each listener event to the delegate instance on an executor.
 */
public final class AsyncScheduler implements ConfigSink {

  private final Executor executor;
  private final ConfigSink delegate;

  public AsyncScheduler(TaskEditListener delegate) {
    // The executor is fixed here; the only constructor accepts no other executor.
    this.executor = FxExecutor.INSTANCE;
    this.delegate = delegate;
  }

  @Override
  public final void addCrawlUrls(List<Task> tasks) {
    // Calls are submitted in the order they are made; whether they run in that order depends on
    // the executor.
    executor.execute(() -> delegate.addCrawlUrls(tasks));
  }

  @Override
  public final void addCrawlUrl(Task task) {
    executor.execute(() -> delegate.addCrawlUrl(task));
  }

  @Override
  public final void addSitemapUrls(List<Task> tasks) {
    executor.execute(() -> delegate.addSitemapUrls(tasks));
  }

  @Override
  public final void addUrlPair(Task oldTask, Task newTask) {
    executor.execute(() -> delegate.addUrlPair(oldTask, newTask));
  }

  @Override
  public final void addFileUrls(List<Task> tasks) {
    executor.execute(() -> delegate.addFileUrls(tasks));
  }

  @Override
  public final void addListUrls(List<Task> tasks) {
    executor.execute(() -> delegate.addListUrls(tasks));
  }

  @Override
  public final void addUrlWithResult(Task task, BooleanWithReason verdict) {
    executor.execute(() -> delegate.addUrlWithResult(task, verdict));
  }

  @Override
  public final void setInputPath(String taskName) {
    executor.execute(() -> delegate.setInputPath(taskName));
  }

  @Override
  public final void setCrawlPaths(List<String> emailList) {
    executor.execute(() -> delegate.setCrawlPaths(emailList));
  }
}

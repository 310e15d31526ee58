package seo.spider.spider.chrome;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.annotation.Nonnull;

/**
 * TaskChain is a class that allows adding tasks to chain, making sure later tasks only run
 * after earlier ones are done. The first failure in the chain is passed once to the error handler.
 */
public final class TaskChain implements RunnableChain {
  /**
   * Tasks from then run on this executor; error handling also runs here.
   */
  private final ExecutorService ioExecutor;
  private final ExecutorService callbackExecutor;
  private final Consumer<Throwable> errorHandler;
  private final AtomicBoolean failed = new AtomicBoolean(false);
  /**
   * Each new task is appended to this future, so tasks run strictly one after another.
   */
  private CompletableFuture<Void> tail = CompletableFuture.completedFuture(null);

  public TaskChain(
      @Nonnull ExecutorService ioExecutor,
      @Nonnull ExecutorService callbackExecutor,
      Consumer<Throwable> errorHandler) {
    this.ioExecutor = ioExecutor;
    this.callbackExecutor = callbackExecutor;
    this.errorHandler = errorHandler;
  }

  @Override
  public final RunnableChain then(Runnable task) {
    return schedule(task, ioExecutor);
  }

  @Override
  public final RunnableChain whenDone(Runnable task) {
    return schedule(task, callbackExecutor);
  }

  private TaskChain schedule(Runnable task, ExecutorService targetExecutor) {
    // A failed stage makes later stages complete exceptionally without running their task.
    tail = tail.thenRunAsync(task, targetExecutor).whenCompleteAsync((unused, throwable) -> {
      // The flag makes sure only the first failure reaches the handler.
      if (throwable != null && errorHandler != null && failed.compareAndSet(false, true)) {
        errorHandler.accept(throwable);
      }
    }, ioExecutor);
    return this;
  }
}

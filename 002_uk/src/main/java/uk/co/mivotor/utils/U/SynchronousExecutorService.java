/*
 * Runs each task handed to execute straight away on the calling thread, so code written against an
 * executor can also run work synchronously. One shutdown flag is shared by all the lifecycle
 * methods: once shutdown or shutdownNow sets it, execute rejects further tasks, and the service
 * reports itself as both shut down and terminated. The submit, invokeAll and invokeAny methods
 * throw UnsupportedOperationException, so execute is the only way to run work here.
 */
package uk.co.mivotor.utils.U;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.concurrent.BusyAwareExecutorService;

/**
 * ExecutorService that simply runs the task synchronously in the
 * calling thread. This is to provide a generic ExecutorService
 * interface for when a method can be called asynchronously or
 * synchronously.
 */
public final class SynchronousExecutorService implements BusyAwareExecutorService {

  /**
   * Never cleared once set. Nothing is ever queued, so being shut down and being terminated are
   * the same state.
   */
  private boolean shutdown = false;

  @Override public final void execute(Runnable command) {
    if (this.shutdown) {
      throw new RejectedExecutionException("SynchronousExcecutorService has shutdown");
    }
    // Any exception thrown by the task reaches the caller of execute directly.
    command.run();
  }

  @Override public final void shutdown() {
    this.shutdown = true;
  }

  @Override public final List<Runnable> shutdownNow() {
    this.shutdown = true;
    // No task ever waits in a queue, so there is nothing to hand back.
    return Collections.emptyList();
  }

  @Override public final boolean isShutdown() {
    return this.shutdown;
  }

  @Override public final boolean isTerminated() {
    return this.shutdown;
  }

  @Override public final boolean awaitTermination(long timeout, TimeUnit unit) {
    return true;
  }

  @Override public final <T> Future<T> submit(Callable<T> task) {
    throw new UnsupportedOperationException();
  }

  @Override public final <T> Future<T> submit(Runnable task, T result) {
    throw new UnsupportedOperationException();
  }

  @Override public final Future<?> submit(Runnable task) {
    throw new UnsupportedOperationException();
  }

  @Override public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final <T> List<Future<T>>
         invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

  @Override public final <T> T invokeAny(Collection<? extends Callable<T>> tasks) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) {
    throw new UnsupportedOperationException();
  }

  @Override public final boolean isBusy() {
    return false;
  }
}

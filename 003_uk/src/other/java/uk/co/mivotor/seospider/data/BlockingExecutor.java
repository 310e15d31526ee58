/*
 * Wraps a fixed-size thread pool with a semaphore so that execute blocks the caller once maxTasks
 * tasks are waiting or running. Without it, tasks would keep piling up in the pool's unbounded
 * queue. execute takes one permit per task and wraps the task in PermitReleasingRunnable, which
 * returns the permit when the task ends. shutdown waits until it can reclaim every permit. The
 * submit and invoke methods go straight to the pool and take no permits.
 */
package uk.co.mivotor.seospider.data;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.concurrent.ManagedExecutor;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;

public class BlockingExecutor implements ManagedExecutor {
    /**
     * The permits and shutdownRequested fields are package-visible because PermitReleasingRunnable
     * releases the permits and reads the flag from pool threads. The flag is volatile so those
     * threads see a shutdown request.
     */
    final Semaphore permits;
    private final BlockingQueue<Runnable> queue;
    private final int maxTasks;
    private final ExecutorService executor;
    volatile boolean shutdownRequested;
    static final Logger log = LogManager.getLogger(BlockingExecutor.class);

    public BlockingExecutor(int permits, int threads, String threadPoolName) {
        this.maxTasks = permits;
        this.permits = new Semaphore(permits);
        this.queue = new LinkedBlockingDeque<>();
        this.executor = new ThreadPoolExecutor(threads, threads,
                0L, TimeUnit.MILLISECONDS,
                queue,
                new NamedThreadFactory(threadPoolName),
                new ThreadPoolExecutor.DiscardPolicy());
    }

    public BlockingExecutor(int capacity, String threadPoolName) {
        this(100, 1, threadPoolName);
    }

    @Override
    public void execute(Runnable r) {
        // Checked before a permit is taken, so a call made after shutdown has begun fails at once
        // instead of blocking.
        if (shutdownRequested) {
            throw new RejectedExecutionException("BlockingExecutor has shutdown");
        }

        try {
            // With 100 permits, the 101st caller waits here, ignoring interrupts, until some
            // earlier task finishes and releases its permit.
            permits.acquireUninterruptibly();
            executor.execute(new PermitReleasingRunnable(this, r));
        }
        catch (RejectedExecutionException e) {
            log.fatal("Failed to honour execute " + e, e);
            throw new AssertionError(e);
        }
    }

    // -- Delegation to executor

    @Override
    public void shutdown() {
        shutdownRequested = true;
        // Acquiring all maxTasks permits succeeds only once every task passed to execute has
        // released its own. The pool is therefore shut down only after that work drains. The
        // permits are never given back.
        permits.acquireUninterruptibly(maxTasks);
        executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        shutdownRequested = true;
        // Does not wait for permits. Queued tasks that still reach run see the flag and skip their
        // work.
        return executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }
    // end -- delegation to executor

    /**
     * returns true if there are busy threads or tasks queue is not empty
     */
    @Override
    public final boolean isBusy(){
        // Counts only work entered through execute, because only that path takes permits; tasks
        // given to submit or invokeAll are not seen here.
        if (permits.availablePermits() != maxTasks){
            // cant acquire a new slot - something must be busy
            return true;
        }
        return false;
    }
}

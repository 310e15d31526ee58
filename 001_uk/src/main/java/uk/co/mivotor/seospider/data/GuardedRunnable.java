/*
 * Wraps a task for a BlockingExecutor. The task is skipped once the executor's shutdownRequested
 * flag is set. Any exception is logged as fatal and rethrown as an AssertionError. The finally
 * block releases one of the executor's permits whether the task ran, was skipped or threw.
 */
package uk.co.mivotor.seospider.data;

import java.util.Objects;

final class GuardedRunnable implements Runnable {
    private final Runnable task;

    private BlockingExecutor context;

    GuardedRunnable(BlockingExecutor context, Runnable task) {
        Objects.requireNonNull(context);
        this.context = context;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (!context.shutdownRequested) {
                task.run();
            }
        } catch (Exception ex) {
            BlockingExecutor.LOG.fatal("Exception running runnable " + ex, ex);
            throw new AssertionError(ex);
        } finally {
            context.permits.release();
        }
    }
}

/*
 * Wraps a task from BlockingExecutor.execute so that the permit taken for it is released in
 * finally. This happens whether the task runs, is skipped because shutdown was requested, or
 * throws.
 */
package uk.co.mivotor.seospider.data;

final class PermitReleasingRunnable implements java.lang.Runnable {
    private BlockingExecutor owner;
    private final Runnable task;

    PermitReleasingRunnable(BlockingExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (!owner.shutdownRequested) {
                task.run();
            }
        }
        catch (Exception e) {
            // An Exception is logged as fatal and rethrown as an AssertionError after the permit
            // is released.
            BlockingExecutor.log.fatal("Exception running runnable " + e, e);
            throw new AssertionError(e);
        }
        finally {
            owner.permits.release();
        }
    }
}

/*
 * Wraps another id995128248 and turns each of its nine calls into a task handed to a shared
 * executor, so the delegate runs wherever and whenever that executor schedules it. Arguments reach
 * the delegate unchanged. The class keeps no state beyond the executor and the delegate.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * A proxy implementation of {@link id995128248} interface that forwards each action to a delegate on an executor without blocking the caller.
 */
public final class ExecutorTaskHandler implements id995128248 {

    /**
     * One executor instance, read from a singleton field rather than passed in, serves every
     * handler; the order in which queued calls run is up to it.
     */
    private final Executor executor = uk.co.mivotor.utils.V.g.id1986286646.INSTANCE;

    private final id995128248 delegate;

    /**
     * The narrower c.id1434253325 type is accepted and stored as the interface; a null delegate
     * only fails later, inside a queued task.
     */
    public ExecutorTaskHandler(uk.co.mivotor.seospider.scheduler.c.id1434253325 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void id1986286646(List<Task2> tasks) {
        // The lambda captures the list reference, not a copy, so the delegate sees any change the
        // caller makes to the list before the task runs.
        executor.execute(() -> delegate.id1986286646(tasks));
    }

    @Override
    public final void id1986286646(Task2 task) {
        executor.execute(() -> delegate.id1986286646(task));
    }

    @Override
    public final void id142006137(List<Task2> tasks) {
        executor.execute(() -> delegate.id142006137(tasks));
    }

    @Override
    public final void id1986286646(Task2 taskToEdit, Task2 editedTask) {
        executor.execute(() -> delegate.id1986286646(taskToEdit, editedTask));
    }

    @Override
    public final void id185793919(List<Task2> tasks) {
        executor.execute(() -> delegate.id185793919(tasks));
    }

    @Override
    public final void id406866189(List<Task2> tasks) {
        executor.execute(() -> delegate.id406866189(tasks));
    }

    @Override
    public final void id1986286646(Task2 task, uk.co.mivotor.utils.utils.Result validationStatus) {
        executor.execute(() -> delegate.id1986286646(task, validationStatus));
    }

    @Override
    public final void id1986286646(String folder) {
        executor.execute(() -> delegate.id1986286646(folder));
    }

    @Override
    public final void id(List<String> folders) {
        executor.execute(() -> delegate.id(folders));
    }

}

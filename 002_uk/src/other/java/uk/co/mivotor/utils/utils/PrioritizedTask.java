package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Super simple class to wrap arbitrary {@link Runnable}s in to ordered and prioritized runnables.
 * <p>
 * Higher numbers sort first; equal priorities keep their creation order.
 */
public final class PrioritizedTask implements Comparable, Runnable {

    /**
     * The sequence is shared by all tasks, so it gives a global creation order that breaks ties.
     */
    private static AtomicLong SEQUENCE = new AtomicLong(0);

    private final long sequence = SEQUENCE.getAndIncrement();
    private final Runnable task;
    private final int priority;

    public PrioritizedTask(final Runnable task, final int priority) {
        super();
        this.task = task;
        this.priority = priority;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final int compareTo(final Object obj) {
        final PrioritizedTask other = (PrioritizedTask) obj;
        int result;
        // Reversed subtraction makes a higher priority sort first; int subtraction can overflow
        // for extreme priorities before the widening to long.
        final long r = other.priority - this.priority;
        // Equal priorities fall back to the sequence, so two distinct tasks never compare as equal
        // and a task created earlier runs first.
        if (r == 0 && (other != this)) {
            result = this.sequence < other.sequence ? -1 : 1;
        } else {
            result = (r == 0) ? 0 : (r < 0 ? -1 : 1);
        }
        return result;
    }
}

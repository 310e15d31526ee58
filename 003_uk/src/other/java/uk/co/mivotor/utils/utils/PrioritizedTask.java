/*
 * Runnable wrapper ordered for priority queues. Higher priority sorts first, and among equal
 * priorities the task created earlier sorts first, using a global creation counter.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicLong;

public final class PrioritizedTask implements Comparable, Runnable {

    private static AtomicLong sequenceCounter = new AtomicLong(0);

    private final long sequenceNumber = sequenceCounter.getAndIncrement();
    private final Runnable task;
    private final int priority;

    public PrioritizedTask(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public final void run() {
        task.run();
    }

    @Override
    public final int compareTo(Object o) {
        final PrioritizedTask other = (PrioritizedTask) o;
        // E.g. if this has priority 5 and other has 2, diff is -3, so this sorts before other.
        // Equal priorities fall through to the sequence number.
        final long diff = other.priority - this.priority;
        if (diff == 0 && other != this) { // Tasks with same priority should be sorted first by sequenceNumber
            return this.sequenceNumber < other.sequenceNumber ? -1 : 1;
        } else {
            return diff == 0 ? 0 : diff < 0 ? -1 : 1;
        }
    }

}

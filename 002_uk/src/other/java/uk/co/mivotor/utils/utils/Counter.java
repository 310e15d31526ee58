package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple and all-purpose encapsulated atomic counter.
 * <p>
 * Starts at {@link Integer#MIN_VALUE} and counts up to {@link Integer#MAX_VALUE} from there.
 */
public final class Counter {
    /**
     * Starting at MIN_VALUE gives the full 2^32 steps before wrap; past MAX_VALUE the addition
     * overflows back to MIN_VALUE.
     */
    private final AtomicInteger count = new AtomicInteger(Integer.MIN_VALUE);

    public final void increment() {
        count.getAndUpdate(i -> i + 1);
    }
}

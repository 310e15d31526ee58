package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Used for incrementing
 *
 */
public final class Counter
{
    /**
     * the current count
     */
    private final AtomicInteger count;

    /**
     * Counts start at {@link Integer#MIN_VALUE}
     */
    public Counter()
    {
        // Starting at MIN_VALUE uses the full int range before the count wraps around to negative
        // again.
        count = new AtomicInteger(Integer.MIN_VALUE);
    }

    public final void increment()
    {
        // Increments are atomic, so concurrent calls never lose a count.
        count.getAndUpdate((i) -> i + 1);
    }

}

package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counter provides an atomic, thread-safe counter implementation.
 */
public final class Counter
{

    private final AtomicInteger count = new AtomicInteger(0);

    /**
     * Increment the counter safely.
     */
    public final void increment()
    {
        // Atomic update, so concurrent increments and decrements are never lost. The count is
        // never exposed by the methods shown.
        count.getAndUpdate(currentValue -> currentValue + 1);
    }

    /**
     * Decrement the counter safely.
     */
    public final void decrement()
    {
        count.getAndUpdate(currentValue -> currentValue - 1);
    }

}

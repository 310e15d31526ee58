/*
 * Thread-safe counter that starts at Integer.MIN_VALUE and rises by one for each increment call.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Simple counter class
 */
public final class Counter
{
    private final AtomicInteger count = new AtomicInteger(Integer.MIN_VALUE);

    public final void increment() {
        count.getAndUpdate(i -> i + 1);
    }
}

/*
 * Creates threads for any ThreadFactory user, naming each with a fixed prefix, a space and a
 * per-factory count.
 */
package uk.co.mivotor.utils.V;

import java.util.concurrent.ThreadFactory;

import javax.annotation.Nonnull;

public final class NamedThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private int threadCount;

    public NamedThreadFactory(final String nameWithoutValue) {
        namePrefix = nameWithoutValue;
        threadCount = 0;
    }

    @Override
    public final Thread newThread(@Nonnull final Runnable runnable) {
        // The count is incremented before naming, so prefix "io" gives "io 1" for the first
        // thread, then "io 2".
        threadCount++;
        final Thread t = new Thread(runnable);
        t.setName(namePrefix + " " + threadCount);
        return t;
    }
}

/*
 * Passes values to a consumer no more than once per minimum interval and keeps the latest supplier
 * so that flush can deliver it. A supplier is called only when its value is emitted.
 */
package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Reactive throttler.
 *
 * @param <T> Type of the object
 */
public final class Throttle<T> {

    private final Consumer<T> consumer;
    private final long minIntervalMillis;
    private Instant lastAccepted;
    private Supplier<T> pending;

    public Throttle(final Consumer<T> consumer, final long minIntervalMillis) {
        this.consumer = consumer;
        this.minIntervalMillis = minIntervalMillis;
    }

    public final void submit(final Supplier<T> item) {
        // Pending always holds the latest supplier, even when it is emitted straight away, so a
        // flush afterwards calls it again.
        this.pending = item;
        // The first submit always passes. With a 100 ms interval and the last emit 60 ms ago, the
        // item is only stored.
        final boolean shouldAccept = this.lastAccepted == null ||
                ChronoUnit.MILLIS.between(this.lastAccepted, Instant.now()) >= this.minIntervalMillis;
        if (shouldAccept) {
            emit(item);
        }
    }

    public final void flush() {
        if (this.pending != null) {
            emit(this.pending);
            this.pending = null;
        }
    }

    private void emit(final Supplier<T> item) {
        consumer.accept(item.get());
        // The time is taken after the consumer returns, so the interval counts from the end of
        // delivery.
        lastAccepted = Instant.now();
    }
}

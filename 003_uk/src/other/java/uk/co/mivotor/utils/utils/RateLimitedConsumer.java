package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * RateLimitedConsumer defines a consumer that updates will be submitted to,
 * passing them on at most once per interval; {@link #flush()} passes on the latest one.
 */
public final class RateLimitedConsumer<T> {

    private final Consumer<T> consumer;
    private final long intervalMillis;
    private Instant lastUpdate;
    private Supplier<T> pendingSupplier;

    public RateLimitedConsumer(Consumer<T> consumer, long intervalMillis) {
        this.consumer = consumer;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Only the latest supplier is kept. Suppliers are evaluated only when published, so a skipped
     * update costs nothing.
     */
    public final void submit(Supplier<T> supplier) {
        this.pendingSupplier = supplier;
        // The first submit always publishes. After that, at most one publish happens per interval;
        // for example, with an interval of 100, a submit 40 ms after the last publish is held
        // back.
        if (lastUpdate == null || ChronoUnit.MILLIS.between(lastUpdate, Instant.now()) >= intervalMillis) {
            publish(supplier);
        }
    }

    public final void flush() {
        // Publishes the newest submission even if it was already sent immediately, so flush can
        // deliver the same value twice.
        if (pendingSupplier != null) {
            publish(pendingSupplier);
            pendingSupplier = null;
        }
    }

    /**
     * The timestamp is taken after the consumer returns, so a slow consumer pushes the next
     * allowed publish back by its own run time.
     */
    private void publish(final Supplier<T> supplier) {
        consumer.accept(supplier.get());
        lastUpdate = Instant.now();
    }

}

package uk.co.mivotor.utils.utils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Throttle is a utility class that can be used to limit the ability to perform a specific action
 * based on a maximum intervalMillis.
 *
 * @param <T> The type of the object being throttled
 */
public final class Throttle<T>
{

    private final Consumer<T> consumer;
    /**
     * The latest supplier is held for flush. Suppliers are evaluated only when published, never at
     * submit. The class has no synchronization.
     */
    private Supplier<T> pending;
    private final long intervalMillis;
    private Instant lastRun;

    /**
     * Creates a new throttler with the given consumer and intervalMillis in milliseconds.
     *
     * @param consumer tha consumer to be wrapped
     * @param intervalMillis the time interval for throttling
     */
    public Throttle(Consumer<T> consumer, long intervalMillis)
    {
        this.consumer = consumer;
        this.intervalMillis = intervalMillis;
    }

    /**
     * Submit a suppplier to the throttler.
     *
     * @param supplier tha supplier for the data
     */
    public final void submit(Supplier<T> supplier)
    {
        // Each submit replaces any older pending supplier, so only the newest one is ever flushed.
        pending = supplier;

        if (canPublish())
        {
            // A supplier published here stays pending, so a later flush publishes it a second
            // time.
            publish(supplier);
        }
    }

    /**
     * Flush the pending data.
     */
    public final void flush()
    {
        if (pending != null)
        {
            publish(pending);
            pending = null;
        }
    }

    /**
     * Internal publish method.
     *
     * @param supplier tha supplier of the data
     */
    private void publish(Supplier<T> supplier)
    {
        consumer.accept(supplier.get());
        lastRun = Instant.now();
    }

    /**
     * Whether it's time to publish or not.
     *
     * @return true if the data can be published
     */
    private boolean canPublish()
    {
        // The first submit always publishes. Later ones publish only when intervalMillis or more
        // has passed since the last publish.
        return lastRun == null || ChronoUnit.MILLIS.between(lastRun, Instant.now()) >= intervalMillis;
    }
}

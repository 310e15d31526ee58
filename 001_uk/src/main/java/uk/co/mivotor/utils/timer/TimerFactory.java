package uk.co.mivotor.utils.timer;

import java.util.Timer;

/**
 * Creates the {@link Timer}s used for scheduled work, each with its own named thread so that it
 * can be told apart in thread dumps.
 */
public final class TimerFactory {

    private TimerFactory() {
    }

    /**
     * Creates a new timer whose background thread carries the given name. The timer is not a
     * daemon, as a plain {@code new Timer()} is not; callers cancel it when done.
     *
     * @param name name of the timer's thread
     * @return the new timer
     */
    public static Timer create(final String name) {
        // The thread is not a daemon, so it keeps the JVM running until the timer is cancelled.
        // Names need not be unique.
        return new Timer(name);
    }
}

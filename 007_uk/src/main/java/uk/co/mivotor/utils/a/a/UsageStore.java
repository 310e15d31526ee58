package uk.co.mivotor.utils.a.a;

import java.util.Map;

/**
 * Storage backend for Usage Events within {@link UsageEventService}.
 * <p>
 * {@link UsageEventService} owns scheduling and persistence; the store is solely responsible
 * for recording counts and returning snapshots.
 * </p>
 * <p>
 * The drain methods return the accumulated values AND reset the internal state atomically, so
 * subsequent events recorded between the drain and the next flush are not lost. When no events
 * or maxima have been recorded, {@link #drainCounts()} and {@link #drainMaxima()} return empty maps.
 * </p>
 *
 */
public interface UsageStore {

    /**
     * Records that the given event occurred (increments its key by {@code 1}).
     *
     * @param event the Usage Event
     */
    void record(UsageEvent event);

    /**
     * Records that the given event occurred a given number of times.
     *
     * @param event  the Usage Event
     * @param amount the amount to add to the counter
     */
    void record(UsageEvent event, long amount);

    /**
     * Merges counts into the store (adds to existing values).
     * Used by {@link UsageEventService} to restore counts after a failed flush.
     *
     * @param countsToAdd keys mapped to counts to add
     */
    void addCounts(Map<String, Long> countsToAdd);

    /**
     * Raises each current maximum to the given value where that value is larger.
     * Used by {@link UsageEventService} to restore maxima after a failed flush.
     *
     * @param newMaxima keys mapped to maximum values
     */
    void updateMaxima(Map<String, Long> newMaxima);

    /**
     * Returns whether the store has any counts or maxima recorded.
     *
     * @return {@code true} if no counts or maxima are available
     */
    boolean isEmpty();

    /**
     * Returns the positive counts recorded since the last drain, keyed by event key.
     *
     * @return map of event key to count
     */
    Map<String, Long> getCounts();

    /**
     * Returns the positive maxima recorded since the last drain, keyed by event key.
     *
     * @return map of event key to maximum value
     */
    Map<String, Long> getMaxima();

    /**
     * Returns the current counts and atomically resets them to zero.
     * Events recorded after this call returns will not be included in the returned map.
     *
     * @return a snapshot of the counts that were present at the time of the swap
     */
    Map<String, Long> drainCounts();

    /**
     * Returns the current variable maxima and atomically resets them to zero.
     * Events recorded after this call returns will not be included in the returned map.
     *
     * @return a snapshot of the maxima that were present at the time of the swap
     */
    Map<String, Long> drainMaxima();
}

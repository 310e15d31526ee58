package uk.co.mivotor.utils.a.a;

import uk.co.mivotor.utils.utils.Labeled;

/**
 * Interface for a Usage Event.
 * <p>
 * {@link #key()} returns the storage key used within {@link UsageStore}. The {@link #getKey()} method
 * (inherited from {@link Labeled}) provides display text.
 * </p>
 *
 */
public interface UsageEvent extends Labeled {

    /**
     * Returns the key identifying this event.
     *
     * @return the storage key
     */
    String key();
}

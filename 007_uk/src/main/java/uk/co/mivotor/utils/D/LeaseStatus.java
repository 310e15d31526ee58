package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.lease.LeaseState;
import uk.co.mivotor.utils.utils.Labeled;

/**
 * The result of checking licence credentials and a {@link LicenseLease} against the
 * current system time.
 *
 * <p><b>State machine:</b>
 * <ol>
 *   <li>Construction: {@link LeaseState#TXT_MISSING TXT_MISSING} (default).</li>
 *   <li>Credentials: {@link LeaseState#TXT_MISSING TXT_MISSING} or
 *   {@link LeaseState#TXT_OR_LEASE_INVALID TXT_OR_LEASE_INVALID}.</li>
 *   <li>Valid licence key: sets the lease related state and timestamp.</li>
 * </ol>
 *
 * @see LeaseChecker
 */
public final class LeaseStatus implements Labeled {

    /**
     * Exception message used when a timestamp is not positive.
     */
    private final static String INVALID_TIMESTAMP      = uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("w3llKYMmEIxwHzV01S4kM+wxhjfrzyjvoZOP5qVelYcAODKoKWEWHvRQfkTJ2nlracLvxLVp5+ZaC9IGmDIsUXBvLtAOcddTxxseCCJ9b30=");


    /**
     * Username associated with this code.
     */
    private final String detail;


    /**
     * Timestamp associated with this code.
     *
     * <p>Defaults to {@code 0}.
     */
    private long timestamp = 0;


    /**
     * Status associated with this code.
     */
    private LeaseState state;


    /**
     * Starts as TXT_MISSING with timestamp 0. The detail must be non-null, because the label
     * methods call isEmpty on it.
     */
    public LeaseStatus(final String detail) {
        this.detail = detail; this.state = LeaseState.TXT_MISSING;
    }


    public final String getId() {
        return detail;
    }


    public final LeaseState getState() {
        return state;
    }


    public final boolean isActive() {
        if (state == LeaseState.ACTIVE) { return true; } return false;
    }


    public final boolean isAwaitingLease() {
        if (state == LeaseState.TXT_VALID_AWAITING_LEASE) { return true; } return false;
    }

    public final boolean isExpired() {
        if (state == LeaseState.TXT_VALID_BUT_EXPIRED) { return true; } return false;
    }


    /**
     * Marks the status as {@link LeaseState#TXT_MISSING TXT_MISSING}.
     */
    public final void markMissing() {
        state = LeaseState.TXT_MISSING;
    }


    /**
     * Changes only the state and leaves any recorded timestamp as it was.
     */
    public final void markInvalid() {
        state = LeaseState.TXT_OR_LEASE_INVALID;
    }


    public final void markAwaitingLease(
        final long timestamp
    ) {
        // The guard runs before any field changes, so a rejected call leaves the previous state
        // and timestamp intact. The same applies to markLeaseInvalid and markExpired.
        if (timestamp <= 0) { throw new IllegalArgumentException(INVALID_TIMESTAMP); }
        state = LeaseState.TXT_VALID_AWAITING_LEASE;
        this.timestamp = timestamp;
    }


    public final void markLeaseInvalid(
        final long timestamp
    ) {
        if (timestamp <= 0) { throw new IllegalArgumentException(INVALID_TIMESTAMP); }
        state = LeaseState.TXT_VALID_LEASE_INVALID;
        this.timestamp = timestamp;
    }


    /**
     * Marks the status as {@link LeaseState#TXT_VALID_BUT_EXPIRED TXT_VALID_BUT_EXPIRED} and
     * records the given timestamp.
     *
     * <p>The value of {@code timestamp} should be the unix timestamp extracted from the
     * licence key.
     *
     * @param timestamp expiry timestamp; must be greater than {@code 0}
     *
     * @throws IllegalArgumentException if {@code timestamp} is not positive
     */
    final void markExpired(
        final long timestamp
    ) {
        if (timestamp <= 0) { throw new IllegalArgumentException(INVALID_TIMESTAMP); }
        state = LeaseState.TXT_VALID_BUT_EXPIRED;
        this.timestamp = timestamp;
    }


    /**
     * Sets state to active.
     *
     * @param timestamp timestamp to set.
     */
    final void markActive(final long timestamp) { this.timestamp = timestamp; activate(); }


    /**
     * markActive stores its timestamp before this runs. A non-positive value then throws
     * IllegalStateException rather than IllegalArgumentException, with the new timestamp already
     * recorded and the state unchanged.
     */
    private void activate() {
        if (timestamp <= 0) { throw new IllegalStateException(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("d7veHJoM0bhrqb/c8xnaD4LaEde3Totvc0PCOfhvq2uGjucSIAJQlpJlH3QJMJkQx0ox1jvNcRDdoFqZLcQb8jFiUPXO948TWIhufrZRxc69IPM=")); }
        state = LeaseState.ACTIVE;
    }


    public final long getTimestamp() {
        return timestamp;
    }


    @Override
    public final String getKey() {
        // Localised state text for this timestamp. The username part is appended after a space
        // only when the detail is non-empty.
        String result = state.localizedName(timestamp);
        if (!detail.isEmpty()) { result += " " + uk.co.mivotor.utils.x.Messages.getString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("GH9gC8yZJ4Oz/Nw/n2Kok0n97pHWyGUswb8znWyFtN5f5X7CqpIdcHiwIchi1FAGIqaf"), detail); }        return result;
    }


    @Override
    public final String getLabel() {
        // Same layout as getKey but through the English lookup. toString uses this, so logged text
        // does not depend on the user's locale.
        String result = state.devName(timestamp);
        if (!detail.isEmpty()) { result += " " + uk.co.mivotor.utils.x.Messages.getEnglishString(uk.co.mivotor.utils.j.AesGcmCrypto.decrypt("GH9gC8yZJ4Oz/Nw/n2Kok0n97pHWyGUswb8znWyFtN5f5X7CqpIdcHiwIchi1FAGIqaf"), detail); }
        return result;
    }


    @Override
    public final String toString() {
        return getLabel();
    }

}

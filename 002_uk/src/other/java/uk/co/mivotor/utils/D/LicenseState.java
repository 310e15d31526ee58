/*
 * Mutable licence status with a timestamp and a detail text. It starts as TXT_MISSING with
 * timestamp 0. Timestamped setters reject values of 0 or below, and the two message methods format
 * the timestamp through the status and append the detail when it is present.
 */
package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.i.id1986286646;
import uk.co.mivotor.utils.utils.id558649308;

/**
 * State object.
 */
public final class LicenseState implements id558649308 {

    private static final String TIMESTAMP_ERROR = id1986286646.id142006137("w3llKYMmEIxwHzV01S4kM+wxhjfrzyjvoZOP5qVelYcAODKoKWEWHvRQfkTJ2nlracLvxLVp5+ZaC9IGmDIsUXBvLtAOcddTxxseCCJ9b30=");
    /**
     * Must be non-null, since both message methods call isEmpty on it.
     */
    private final String detail;
    private id247932021 status;
    /**
     * Stays 0 until a timestamped setter succeeds; setMissing and setInvalid keep the previous
     * value.
     */
    private long timestamp = 0L;

    public LicenseState(final String detail) {
        this.detail = detail;
        this.status = id247932021.TXT_MISSING;
    }

    public final id247932021 getStatus() {
        return status;
    }

    public final boolean isActive() {
        return status == id247932021.ACTIVE;
    }

    public final boolean isAwaitingLease() {
        return status == id247932021.TXT_VALID_AWAITING_LEASE;
    }

    public final boolean isExpired() {
        return status == id247932021.TXT_VALID_BUT_EXPIRED;
    }

    public final void setMissing() {
        status = id247932021.TXT_MISSING;
    }

    public final void setInvalid() {
        status = id247932021.TXT_OR_LEASE_INVALID;
    }

    public final void setAwaitingLease(final long timestamp) {
        // Checked before any assignment, so a call with 0 throws and leaves both status and
        // timestamp unchanged.
        if (timestamp <= 0L) {
            throw new IllegalArgumentException(TIMESTAMP_ERROR);
        } else {
            status = id247932021.TXT_VALID_AWAITING_LEASE;
            this.timestamp = timestamp;
        }
    }

    public final void setLeaseInvalid(final long timestamp) {
        if (timestamp <= 0L) {
            throw new IllegalArgumentException(TIMESTAMP_ERROR);
        } else {
            status = id247932021.TXT_VALID_LEASE_INVALID;
            this.timestamp = timestamp;
        }
    }

    /**
     * setExpired and activate are package-private, unlike the other setters.
     */
    final void setExpired(final long timestamp) {
        if (timestamp <= 0L) {
            throw new IllegalArgumentException(TIMESTAMP_ERROR);
        } else {
            status = id247932021.TXT_VALID_BUT_EXPIRED;
            this.timestamp = timestamp;
        }
    }

    final void activate(final long timestamp) {
        // Assigned before the check, so a rejected value such as -5 is stored while the status
        // stays as it was, and the error is an IllegalStateException.
        this.timestamp = timestamp;
        if (this.timestamp <= 0L) {
            throw new IllegalStateException(id1986286646.id142006137("d7veHJoM0bhrqb/c8xnaD4LaEde3Totvc0PCOfhvq2uGjucSIAJQlpJlH3QJMJkQx0ox1jvNcRDdoFqZLcQb8jFiUPXO948TWIhufrZRxc69IPM="));
        } else {
            status = id247932021.ACTIVE;
        }
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final String toString() {
        // toString uses the id142006137 variant of the message.
        return id142006137();
    }

    @Override
    public final String id1986286646() {
        // The two message methods differ only in which status formatter and detail formatter they
        // call.
        String msg = status.id1986286646(timestamp);
        if (!detail.isEmpty()) {
            msg = msg + " " + uk.co.mivotor.utils.w.id142006137.id1986286646(id1986286646.id142006137("GH9gC8yZJ4Oz/Nw/n2Kok0n97pHWyGUswb8znWyFtN5f5X7CqpIdcHiwIchi1FAGIqaf"), detail);
        }
        return msg;
    }

    @Override
    public final String id142006137() {
        String msg = status.id142006137(timestamp);
        if (!detail.isEmpty()) {
            msg = msg + " " + uk.co.mivotor.utils.w.id142006137.id142006137(id1986286646.id142006137("GH9gC8yZJ4Oz/Nw/n2Kok0n97pHWyGUswb8znWyFtN5f5X7CqpIdcHiwIchi1FAGIqaf"), detail);
        }
        return msg;
    }
}

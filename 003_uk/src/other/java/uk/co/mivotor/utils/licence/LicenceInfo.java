package uk.co.mivotor.utils.licence;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.utils.Labeled2;
import uk.co.mivotor.utils.text.Messages;

/**
 * The state of a licence together with its expiry time.
 */
public final class LicenceInfo implements Labeled2 {

	private static final String errorMessage =
			AesGcmCipher.decryptString(
                    "");

	private final String licenceKey;
	/**
	 * 0 means no expiry has been recorded. Every setter that records a time rejects values at or
	 * below 0, while setMissing and setInvalid leave any earlier time in place.
	 */
	private long expiryTime = 0;
	private LicenceState state;

	public LicenceInfo(String licenceKey) {
		this.licenceKey = licenceKey;
		// A new instance always starts as missing, whatever key it is given.
		state = LicenceState.TXT_MISSING;
	}

	//region !============================== Public Methods ===================================================!

	public final LicenceState getState() { return state; }

	/** True if, and only if the licence is considered active and valid. */
	public final boolean isActive() { return state == LicenceState.ACTIVE; }

	/** If the key is valid, but a lease is still awaited. */
	public final boolean isAwaitingLease() { return state == LicenceState.TXT_VALID_AWAITING_LEASE; }

	/** If the key was valid, but not anymore. */
	public final boolean isExpired() { return state == LicenceState.TXT_VALID_BUT_EXPIRED; }

	//endregion

	/** Sets the state for when there's no licence key. */
	public final void setMissing() { state = LicenceState.TXT_MISSING; }

	/** Sets the invalid state. */
	public final void setInvalid() { state = LicenceState.TXT_OR_LEASE_INVALID; }

	/**
	 * Sets the state to awaiting lease. Requires a positive `expiryTime`.
	 * @throws IllegalArgumentException if the expiry time is not greater than 0.
	 */
	public final void setAwaitingLease(long expiryTime) {
		// The check runs before any assignment, so a rejected time leaves both state and expiry
		// unchanged.
		if (expiryTime <= 0) throw new IllegalArgumentException(errorMessage);
		state = LicenceState.TXT_VALID_AWAITING_LEASE;
		this.expiryTime = expiryTime;
	}

	/**
	 * Sets the state to be invalid but with an expiry date. Requires a positive `expiryTime`.
	 * @throws IllegalArgumentException if the expiry time is not greater than 0.
	 */
	public final void setLeaseInvalid(long expiryTime) {
		if (expiryTime <= 0) throw new IllegalArgumentException(errorMessage);
		state = LicenceState.TXT_VALID_LEASE_INVALID;
		this.expiryTime = expiryTime;
	}

	/** Sets the state to expired and stores the expiry time. */
	final void setExpired(final long expiryTime) {
		if (expiryTime <= 0) throw new IllegalArgumentException(errorMessage);
		state = LicenceState.TXT_VALID_BUT_EXPIRED;
		this.expiryTime = expiryTime;
	}

	/** Activates the licence. */
	final void activate(final long expiryTime) {
		// Unlike the setters above, the time is stored before the check. A value at or below 0
		// overwrites expiryTime, leaves state unchanged and throws IllegalStateException.
		this.expiryTime = expiryTime;
		if (this.expiryTime <= 0) throw new IllegalStateException(
                AesGcmCipher.decryptString(
                        ""));
		this.state = LicenceState.ACTIVE;
	}

	public final long getExpiryTime() {
		return expiryTime;
	}

	//region !============================== Labeled Overrides =================================================!

	@Override public final String describe() {
		String title = state.describe(expiryTime);

		// An empty key leaves only the state text. A null key would throw NullPointerException
		// here.
		if (!licenceKey.isEmpty())
			title += " " + Messages.format(
                    AesGcmCipher.decryptString(
                            ""), licenceKey);

		return title;
	}

	@Override public final String summary() {
		String summary = state.summary(expiryTime);
		if (!licenceKey.isEmpty())
			summary += " " + Messages.formatSummary(
                    AesGcmCipher.decryptString(
                            ""), licenceKey);
		return summary;
	}

	/**
	 * toString reuses summary, so logging shows the short form.
	 */
	@Override public final String toString() { return summary(); }
	//endregion

}

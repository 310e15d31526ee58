package uk.co.mivotor.utils.lease;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Representation of lease.
 */
public final class Lease implements SizeUnit {
  private final String leaseId;
  /**
   * Shared message for the expiry checks in the setters below.
   */
  private static final String expiryError = AesGcmCipher.decrypt("w3llKYMmEIxwHzV01S4kM+wxhjfrzyjvoZOP5qVelYcAODKoKWEWHvRQfkTJ2nlracLvxLVp5+ZaC9IGmDIsUXBvLtAOcddTxxseCCJ9b30=");
  private LeaseState state;
  private long expiresAt = 0L;

  /**
   * Creates lease instance.
   * @param leaseId Licensee identifier.
   */
  public Lease(String leaseId) {
    this.leaseId = leaseId;
    // A new lease counts as missing until a caller moves it to another state.
    this.state = LeaseState.TXT_MISSING;
  }

  /**
   * @return Returns username.
   */
  public final String getId() {
    return leaseId;
  }

  /**
   * @return Returns lease state.
   */
  public final LeaseState getState() {
    return state;
  }

  /**
   * @return Check if active.
   */
  public final boolean isActive() {
    return state == LeaseState.ACTIVE;
  }

  /**
   * @return Checks if config is parsable but awaiting validation.
   */
  public final boolean isAwaitingLease() {
    return state == LeaseState.TXT_VALID_AWAITING_LEASE;
  }

  /**
   * @return Check if expired.
   */
  public final boolean isExpired() {
    return state == LeaseState.TXT_VALID_BUT_EXPIRED;
  }

  /**
   * Marks config as missing.
   */
  public final void markMissing() {
    state = LeaseState.TXT_MISSING;
  }

  /**
   * Marks config as invalid.
   */
  public final void markInvalid() {
    state = LeaseState.TXT_OR_LEASE_INVALID;
  }

  /**
   * @param expiryMillis UNIX time for expiry.
   */
  public final void setAwaitingLease(long expiryMillis) {
    // Expiry must be positive, so no valid-text state ever has the default 0. The throw happens
    // before any field changes, so a rejected call leaves the lease as it was.
    if (expiryMillis <= 0) {
      throw new IllegalArgumentException(expiryError);
    }

    state = LeaseState.TXT_VALID_AWAITING_LEASE;
    expiresAt = expiryMillis;
  }

  /**
   * @param expiryMillis UNIX time for expiry.
   */
  public final void setLeaseInvalid(long expiryMillis) {
    if (expiryMillis <= 0) {
      throw new IllegalArgumentException(expiryError);
    }

    state = LeaseState.TXT_VALID_LEASE_INVALID;
    expiresAt = expiryMillis;
  }

  /**
   * @param expiryMillis UNIX time for expiry.
   */
  final void setExpired(long expiryMillis) {
    if (expiryMillis <= 0) {
      throw new IllegalArgumentException(expiryError);
    }

    state = LeaseState.TXT_VALID_BUT_EXPIRED;
    expiresAt = expiryMillis;
  }

  /**
   * @param expiryMillis UNIX time for expiry.
   */
  final void setActive(long expiryMillis) {
    // Unlike the other setters, expiresAt is written before the check, so a rejected call still
    // overwrites it while state stays unchanged.
    expiresAt = expiryMillis;

    if (expiresAt <= 0) {
      throw new IllegalStateException(
          AesGcmCipher.decrypt("d7veHJoM0bhrqb/c8xnaD4LaEde3Totvc0PCOfhvq2uGjucSIAJQlpJlH3QJMJkQx0ox1jvNcRDdoFqZLcQb8jFiUPXO948TWIhufrZRxc69IPM="));
    }

    state = LeaseState.ACTIVE;
  }

  /**
   * @return Checks when the lease expires.
   */
  public final long getExpiresAt() {
    return expiresAt;
  }

  @Override
  public final String getLocalizedName() {
    // leaseId must not be null, since isEmpty is called on it. The id suffix is added only for a
    // non-empty id.
    String translated = this.state.localizedName(expiresAt);

    if (!leaseId.isEmpty()) {
      translated += " " + UiStrings.translate(
          AesGcmCipher.decrypt("GH9gC8yZJ4Oz/Nw/n2Kok0n97pHWyGUswb8znWyFtN5f5X7CqpIdcHiwIchi1FAGIqaf"), leaseId);
    }

    return translated;
  }

  @Override
  public final String getDevName() {
    // English counterpart of getLocalizedName. toString uses this form.
    String devName = this.state.devName(expiresAt);
    if (!leaseId.isEmpty()) {
      devName += " " + UiStrings.formatEnglish(
          AesGcmCipher.decrypt("GH9gC8yZJ4Oz/Nw/n2Kok0n97pHWyGUswb8znWyFtN5f5X7CqpIdcHiwIchi1FAGIqaf"), leaseId);
    }

    return devName;
  }

  @Override
  public final String toString() {
    return this.getDevName();
  }
}

/*
 * Holds one user's licence state and its expiry time in seconds, and renders both as localised or
 * English text. A licence starts as MISSING. The package-level setExpired must run before
 * activate, because activate rejects a licence without a positive expiry, so ACTIVE can only be
 * reached through VALID_BUT_INACTIVE.
 */
package uk.co.mivotor.utils.licencing;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.Translatable;

public class Licence implements Translatable {

  private final String mUsername;
  private LicenceStatus mStatus;
  /**
   * Zero means no expiry has been recorded; setExpired is the only method that sets it, and it
   * rejects zero and negative values.
   */
  private long mExpireTimestampSeconds = 0;

  public Licence(final String userName) {
    mUsername = userName;
    mStatus = LicenceStatus.MISSING;
  }

  public final LicenceStatus getStatus() {
    return mStatus;
  }

  /**
   * Only ACTIVE counts, so a VALID_BUT_INACTIVE licence returns false here.
   */
  public boolean isValidAndActive() {

    return mStatus == LicenceStatus.ACTIVE;
  }

  public final void setMissing() {
    mStatus = LicenceStatus.MISSING;
  }

  public final void setInvalid() {
    mStatus = LicenceStatus.INVALID;
  }

  final void setExpired(final long expireTstamp) {
    if (expireTstamp <= 0L) {
      throw new IllegalArgumentException("Licence must have an expiry timestamp greater than 0");
    }
    mStatus = LicenceStatus.VALID_BUT_INACTIVE;
    mExpireTimestampSeconds = expireTstamp;
  }

  final void activate() {
    if (mExpireTimestampSeconds <= 0L) {
      throw new IllegalStateException("Licence cannot be activated without an expiry timestamp");
    }
    mStatus = LicenceStatus.ACTIVE;
  }

  public final long getExpireTimestamp() {
    return mExpireTimestampSeconds;
  }

  @Override
  public String getLocalizedName() {
    // The status text is a format pattern filled with the expiry date, so MISSING and INVALID
    // still format the stored 0 timestamp; a non-empty username is appended as a separate
    // translated phrase.
    String result = mStatus.getLocalizedText(getExpireTimestamp());
    if (!mUsername.isEmpty()) {
      result += " " + UtilsKeys.getCompoundString("licence.status.username", mUsername);
    }
    return result;
  }

  @Override
  public String getDevName() {
    String result = mStatus.getEnglishText(getExpireTimestamp());
    if (!mUsername.isEmpty()) {
      result += " " + UtilsKeys.getEnglishCompoundString("licence.status.username", mUsername);
    }
    return result;
  }

  @Override
  public String toString() {
    return getDevName();
  }
}

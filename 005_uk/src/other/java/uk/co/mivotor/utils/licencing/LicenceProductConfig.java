/*
 * Carries the product secret that is mixed into key hashing, plus a set of full licence keys that
 * are rejected even when their hash checks pass.
 */
package uk.co.mivotor.utils.licencing;

import java.util.HashSet;
import java.util.Set;

public final class LicenceProductConfig {

  private final String mSecretKey;
  private final Set<String> mCrackedKeys = new HashSet<>();

  public LicenceProductConfig(final String secretKey) {
    mSecretKey = secretKey;
  }

  public final boolean isCrackedKey(final String key) {
    return mCrackedKeys.contains(key);
  }

  public final String getSecretKey() {
    return mSecretKey;
  }

  /**
   * Adding a key that is already present has no effect, because the keys are held in a set.
   */
  public final void addCrackedKey(final String hash) {
    mCrackedKeys.add(hash);
  }
}

/*
 * Holds update-check state between runs: the enabled flag, the last check time and the cached
 * release response, which is read back as the latest version.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.Optional;

/** Where to store things. */
public interface UpdateStore {
  boolean isUpdateCheckEnabled();

  void setUpdateCheckEnabled(boolean enabled);

  /** @return epoch seconds. */
  long lastCheckTime();

  void setLastCheckTime(long epochSeconds);

  Optional<SoftwareVersion> cachedLatestVersion();

  void setCachedResponse(String response);
}

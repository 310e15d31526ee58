/*
 * Settings the update checker reads and writes: whether automatic checks are on, the time of the
 * last check, and the latest known release version.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.Optional;

/**
 * Access to the properties required by the UpdateChecker
 */
public interface UpdateCheckerDataAccess
{
  String ENABLED = "updatechecker.enabled";
  String LAST_CHECK = "updatechecker.last_check";
  String LATEST_VERSION = "updatechecker.lastest_version";

  boolean autoCheckForUpdatesEnabled();

  void setAutoCheckForUpdatesEnabled(final boolean autoCheck);

  long getLastCheckTime();

  /**
   * UpdateCheckerTask passes epoch seconds here, taken from System.currentTimeMillis.
   */
  void setLastCheckTime(final long seconds);

  Optional<SoftwareVersion> getLatestVersion();

  void setLatestVersion(final String latestVersion);
}

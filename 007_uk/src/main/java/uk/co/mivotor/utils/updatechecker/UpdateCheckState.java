package uk.co.mivotor.utils.updatechecker;

import java.util.Optional;

/**
 * Interface for return state properties.
 */
public interface UpdateCheckState {
  /**
   * Used to determine whether an update checker is enabled.
   */
  boolean isEnabled();

  /**
   * Used to enable and disable update checker.
   */
  void setEnabled(boolean enabled);

  /**
   * Time of last check performed.
   */
  long getLastCheckTime();

  /**
   * Time a check was performed.
   */
  void setLastCheckTime(long checkTimeSec);

  /**
   * Latest release version seen.
   */
  Optional<SoftwareVersion> getLatestReleaseVersion();

  /**
   * Store a new version.
   */
  void storeResponse(String versionString);
}

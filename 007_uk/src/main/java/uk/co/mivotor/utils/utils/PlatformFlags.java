package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.SystemUtils;

/**
 * Static flags to enable things based on platform.
 *
 */
public final class PlatformFlags {

  /**
   * Nothing in this class ever assigns this field, so it stays false and both checks return false.
   */
  private static boolean offHeapMemoryEnabled;

  public static boolean isEnabled() {
    return offHeapMemoryEnabled;
  }

  /**
   * Same as {@link #isEnabled()} but also verifies that it's running in Windows
   */
  public static boolean isEnabledOnWindows() {
    return offHeapMemoryEnabled && SystemUtils.IS_OS_WINDOWS;
  }
}

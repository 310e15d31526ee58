/*
 * Sets prism.lcdtext to false on Linux, and on macOS when isOldMacOs returns true, which turns off
 * LCD text rendering in JavaFX. isOldMacOs compares the os.version property with 10.14 using
 * SoftwareVersion.
 */
package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * System properties manipulation.
 */
public final class SystemProperties {

  /**
   * Applies the anti-aliasing fix (disables LCD text rendering) on Linux and on macOS versions before 10.14.
   */
  public static void applyAntialiasingFix() {
    if (SystemUtils.IS_OS_LINUX || isOldMacOs()) {
      LOG.debug("Applying antialising fix");
      System.setProperty("prism.lcdtext", "false");
    }
  }

  /**
   * Private so the class is used only through its static method.
   */
  private SystemProperties() {
  }

  private static boolean isOldMacOs() {
    var result = false;

    if (SystemUtils.IS_OS_MAC) {
      try {
        result = ! new SoftwareVersion(System.getProperty("os.version")).isOlderThan(new SoftwareVersion("10.14"));
      } catch (IllegalArgumentException illegalArgumentException) {
        LOG.error(()-> "SystemProperties.doAntiAliasingFix - Failed to read os version string. " + illegalArgumentException.getMessage());
        result = false;
      }
    }

    return result;
  }

  private static final Logger LOG = LogManager.getLogger(SystemProperties.class);
}

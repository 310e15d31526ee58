package uk.co.mivotor.utils.utils;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

/**
 * Utility class capable of providing relevant information on system
 * memory usage.
 */
public final class MemoryInfo {

  /**
   * Provides a value in Gb representing the total physical memory
   * available in the system, rounded to the nearest half Gb.
   *
   * @return System's total physical memory (in Gb)
   */
  public static double totalMemoryGb() {
    OperatingSystemMXBean bean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
    // This is 2^30, so the result is in GiB. For example, 16.3 GiB becomes 16.5 and 16.2 GiB
    // becomes 16.0.
    return roundToHalf(bean.getTotalMemorySize() / 1073741824D);
  }

  private static double roundToHalf(double number) {
    // Doubling, rounding and halving snaps the value to the nearest 0.5.
    return Math.round(number * 2) / 2.0;
  }
}

package uk.co.mivotor.utils.utils;

/**
 * Provides statistics for Java memory usage.
 *
 */
public final class MemoryUtils {

  private static long usedMb() {
    Runtime r = Runtime.getRuntime();
    // The result is in whole MiB and truncates, so usage under 1 MiB shows as 0.
    return (r.totalMemory() - r.freeMemory()) / 1048576;
  }

  private static long maxMb() {
    Runtime r = Runtime.getRuntime();
    return r.maxMemory() / 1048576;
  }

  private static int usedPercent() {
    // The percentage is taken from already truncated MiB values, and the cast to int rounds it
    // down.
    return (int) (100.0 * (usedMb() / (double) maxMb()));
  }

  /**
   * Helper getter to provide for a snapshot of the Java memory.
   *
   * @return memory information string
   */
  public static String memoryInfo() {
    Runtime r = Runtime.getRuntime();
    long free = r.freeMemory() / 1048576;
    long total = r.totalMemory() / 1048576;

    return "Physical=" + MemoryInfo.getPhysicalMemoryGb() + "GB" + ", " + "Used=" + usedMb() + "MB, " + "Free=" + free + "MB, "
        + "Total=" + total + "MB, " + "Max=" + maxMb() + "MB, " + "Using " + usedPercent() + "%";
  }
}

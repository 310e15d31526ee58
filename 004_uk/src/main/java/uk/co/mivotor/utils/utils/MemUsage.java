/*
 * Reports JVM heap figures from Runtime in whole megabytes, and builds a one-line summary that
 * also includes the physical memory size from PhysicalMemoryInfo.
 */
package uk.co.mivotor.utils.utils;

public class MemUsage
{
  private MemUsage() {}

  /**
   * Returns the allocated memory size in megabytes
   * 
   * @return allocated memory size
   */
  public static long getUsedMB()
  {
    final Runtime runtime = Runtime.getRuntime();
    // Used memory is the heap currently reserved minus its free part. Integer division truncates,
    // so 1.9 MB of bytes reports as 1.
    return (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
  }

  public static long getMaxMB()
  {
    final Runtime runtime = Runtime.getRuntime();
    return runtime.maxMemory() / (1024 * 1024);
  }

  public static int getPercentMemUsage()
  {
    // Both figures are truncated to whole MB before dividing, and the cast truncates again: for
    // example, 300 used of 1024 max gives 29.296..., reported as 29.
    return (int)((double)getUsedMB() / getMaxMB() * 100d);
  }

  /**
   * Format a String showing the current Application Memory Usage
   */
  public static String getApplicationMemoryUsage()
  {
    final StringBuilder sb = new StringBuilder();
    final Runtime runtime = Runtime.getRuntime();

    // Free and total are read separately from the reads inside getUsedMB, so if the heap changes
    // between calls the printed figures may not add up exactly.
    final long freeMemory = runtime.freeMemory() / (1024 * 1024);
    final long totalMemory = runtime.totalMemory() / (1024 * 1024);

    sb.append("Physical=").append(PhysicalMemoryInfo.getPhysicalMemoryGB()).append("GB");
    sb.append(", Used=").append(getUsedMB()).append("MB");
    sb.append(", Free=").append(freeMemory).append("MB");
    sb.append(", Total=").append(totalMemory).append("MB");
    sb.append(", Max=").append(getMaxMB()).append("MB");
    sb.append(", Using ").append(getPercentMemUsage()).append('%');
    return sb.toString();
  }
}

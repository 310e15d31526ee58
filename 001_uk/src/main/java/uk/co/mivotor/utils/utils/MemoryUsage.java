/*
 * Reports JVM heap figures in whole megabytes from Runtime. usedPercent compares used memory with
 * the maximum heap, and describe joins all figures with physical RAM into one log line.
 */
package uk.co.mivotor.utils.utils;

public final class MemoryUsage {

    private static long usedMb() {
        Runtime runtime = Runtime.getRuntime();

        // Total currently allocated JVM memory
        long totalMemory = runtime.totalMemory();

        // Available memory inside that allocation
        long freeMemory = runtime.freeMemory();

        // Actual used memory
        long usedMemory = totalMemory - freeMemory;
        // Integer division truncates, so 1,572,863 bytes reports as 1 MB.
        return (usedMemory / (1024 * 1024));
    }

    public static long maxMb() {
        final Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() / (1024 * 1024);
    }

    public static int usedPercent() {
        // Uses double division, then truncates; 512 MB used of a 2048 MB maximum gives 25.
        return (int)(((double)usedMb() / (double)maxMb()) * 100);
    }

    // Verbose but handy for logging
    public static String describe() {
        Runtime runtime = Runtime.getRuntime();
        // Runtime is read again here, separately from usedMb, so Free, Total and Used can come
        // from slightly different moments.
        final long freeMemory =  (runtime.freeMemory() / (1024 * 1024));
        final long totalMemory = (runtime.totalMemory() / (1024 * 1024));
        return "Physical=" + MemoryInfo.getPhysicalMemoryGb() + "GB, "
                + "Used=" + usedMb() +"MB, Free=" + freeMemory +"MB, Total="
                + totalMemory + "MB, Max=" + maxMb() + "MB, Using "
                + usedPercent() + "%";
    }
}

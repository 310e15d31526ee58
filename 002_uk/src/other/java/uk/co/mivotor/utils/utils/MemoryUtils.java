/*
 * Reads JVM heap figures from Runtime, each divided by 1048576 so they are whole megabytes rounded
 * down, and describe joins them into one summary line.
 */
package uk.co.mivotor.utils.utils;

/**
 * A utility class for summarising the current memory usage of the JVM, in megabytes.
 */
public final class MemoryUtils {

    /**
     * Used means currently allocated heap minus its free part, so heap the JVM may still grow into
     * up to max is not counted.
     */
    private static long usedMb() {
        final Runtime rt = Runtime.getRuntime();
        return (rt.totalMemory() - rt.freeMemory()) / 1048576L;
    }

    public static long maxMb() {
        final Runtime rt = Runtime.getRuntime();
        return rt.maxMemory() / 1048576L;
    }

    /**
     * Used over max, times 100, truncated; for example 512 used of 2048 max gives 25.
     */
    public static int usagePercent() {
        return (int) ((double) usedMb() / (double) maxMb() * 100.0f);
    }

    public static String describe() {
        final Runtime rt = Runtime.getRuntime();
        final long freeMb = rt.freeMemory() / 1048576L;
        final long totalMb = rt.totalMemory() / 1048576L;

        return "Physical=" + SystemInfo.physicalMemoryGb() + "GB, Used=" + usedMb() + "MB, Free=" + freeMb + "MB, Total=" +
                totalMb + "MB, Max=" + maxMb() + "MB, Using " + usagePercent() + "%";
    }
}

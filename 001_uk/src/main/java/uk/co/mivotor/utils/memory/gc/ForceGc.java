package uk.co.mivotor.utils.memory.gc;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Asks the JVM for a full garbage collection once a crawl's data has been released.
 */
public final class ForceGc {

    private static final Logger log = LogManager.getLogger(ForceGc.class);

    private ForceGc() {
    }

    /**
     * Runs a collection, so the memory held by the stores and results just cleared is given back
     * before the next crawl starts.
     */
    public static void flush() {
        final Runtime runtime = Runtime.getRuntime();
        final long usedBefore = runtime.totalMemory() - runtime.freeMemory();
        // System.gc is only a request, so the logged figures before and after it can show little
        // or no drop.
        System.gc();
        final long usedAfter = runtime.totalMemory() - runtime.freeMemory();
        log.debug("Forced GC: used memory {} -> {} bytes", usedBefore, usedAfter);
    }
}

package uk.co.mivotor.utils.updater;

import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Checks whether the Mac's CPU brand string reports an Intel processor. The result is computed once and cached.
 */
public final class IntelOnArmDetector {

    private static final Logger logger = LogManager.getLogger(IntelOnArmDetector.class);

    /**
     * Volatile so the double-checked locking below publishes the result safely to other threads.
     */
    private static volatile Boolean cachedResult = null;

    // Private constructor to prevent instantiation
    private IntelOnArmDetector() {
    }

    /**
     * @return true if the CPU brand string contains "Intel" or could not be read, false otherwise
     */
    public static boolean isRunningIntelApp() {
        if (cachedResult == null) {
            synchronized (IntelOnArmDetector.class) {
                // Checked again inside the lock so only one thread runs sysctl.
                if (cachedResult == null) {
                    cachedResult = detectIntelOnArm();
                }
            }
        }
        return cachedResult;
    }

    /**
     * Reads the CPU brand string via sysctl; defaults to true when it can't be read.
     */
    private static boolean detectIntelOnArm() {
        // Defaults to true, so an empty output, a null first line or a failed command all count as
        // Intel.
        boolean isIntel = true;
        try {
            final List<String> brand = AbstractAppUpdater.runProcess(List.of("sysctl", "-n", "machdep.cpu.brand_string"));
            final boolean brandIntel;
            if (! brand.isEmpty() && brand.get(0) != null ) {
                final String cpuBrandString = brand.get(0);
                // A case-sensitive substring check on the first output line only.
                isIntel = brandIntel = cpuBrandString.contains("Intel");
                logger.info("cpuBrandString:{}, isReallyIntel:{} ", cpuBrandString, brandIntel);
            }
        } catch (IOException e) {
            logger.error(() -> "Failed to check if Arm mac running Intel app " + e, e);
        }
        return isIntel;
    }

}

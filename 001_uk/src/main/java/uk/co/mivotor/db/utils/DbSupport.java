/*
 * Static helpers that load a JDBC driver class by name and force any double to a finite value.
 */
package uk.co.mivotor.db.utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DbSupport {

    private DbSupport() {
    }

    private static final Logger logger = LogManager.getLogger(DbSupport.class);

    static void loadDriver(String driverToLoad) {
        try {
            Class.forName(driverToLoad);
        } catch (ClassNotFoundException e) {
            logger.fatal("Unable to load database driver " + driverToLoad + ", " + e, e);
            // A missing driver is treated as unrecoverable: it is logged at FATAL, then rethrown
            // as an Error rather than an exception.
            throw new AssertionError(e);
        }
    }

    /**
     * Infinities map to plus or minus 1.79769E308 and NaN maps to 0.0. Finite values beyond that
     * bound are clamped to it, so Double.MAX_VALUE (about 1.7976931E308) becomes 1.79769E308.
     */
    public static double clampToFinite(double value) {
        if (Double.isInfinite(value)) {
            if (value == Double.POSITIVE_INFINITY) {
                return 1.79769E308;
            }
            return -1.79769E308;
        }
        if (Double.isNaN(value)) {
            return 0.0;
        }
        return Math.clamp(value, -1.79769E308, 1.79769E308);
    }
}

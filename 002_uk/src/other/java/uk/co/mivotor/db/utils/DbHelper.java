package uk.co.mivotor.db.utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class DbHelper {

    private static final Logger LOGGER = LogManager.getLogger(DbHelper.class);

    private DbHelper() {
        // Prevent instantiation
    }

    /**
     * Loads the named database driver class.
     *
     * @param driverName Name of database driver to load Class Path
     */
    static void loadDriver(final String driverName) {
        try {
            // Loading the class registers the driver with DriverManager.
            Class.forName(driverName);
        } catch (final ClassNotFoundException e) {
            // without the driver no database can be used, so fail hard
            LOGGER.fatal("Unable to load database driver " + driverName + ", " + e, e);
            // An Error rather than an exception, so ordinary exception handlers do not swallow it.
            throw new AssertionError(e);
        }
    }

    /**
     * Convert a double value to a finite double value by clamping to -1.79769E308 and 1.79769E308
     * and convert {@link Double#NaN} to zero.
     */
    public static double toFiniteDouble(final double value) {

        final double finiteValue;

        if (Double.isInfinite(value)) {
            // The clamp bound is slightly below Double.MAX_VALUE, so all finite values beyond it
            // are also pulled in by the clamp below.
            finiteValue = (value == Double.POSITIVE_INFINITY) ? 1.79769E308 : -1.79769E308;
        } else if (Double.isNaN(value)) {
            finiteValue = 0.0;
        } else {
            finiteValue = Math.clamp(value, -1.79769E308, 1.79769E308);
        }

        return finiteValue;
    }
}

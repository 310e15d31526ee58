/*
 * Loads and initialises a database driver class by its name; if the class cannot be found, the
 * failure is logged as fatal and then rethrown as an unchecked AssertionError.
 */
package uk.co.mivotor.db.utils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class DriverLoader {
    private DriverLoader() { }

    private static final Logger LOGGER = LogManager.getLogger(DriverLoader.class);

    static void loadDriver(String driver) {
        try {
            Class.forName(driver);
        } catch (ClassNotFoundException e) {
            LOGGER.fatal("Unable to load database driver " + driver + ", " + e, e);
            throw new AssertionError(e);
        }
    }
}

/*
 * Sets the prism.lcdtext system property to false on Linux and on macOS 10.14 or newer, which
 * turns off LCD text rendering in JavaFX; it only has an effect if it runs before that property is
 * read.
 */
package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class AntiAliasFix {
    private static final Logger logger = LogManager.getLogger(AntiAliasFix.class);

    private AntiAliasFix() {
    }

    public static void doFix() {
        // On Linux the short-circuit skips parsing the macOS version.
        if (SystemUtils.IS_OS_LINUX || isMacOsVersionAtLeast1014()) {
            logger.info("Applying antialising fix");
            System.setProperty("prism.lcdtext", "false");
        }
    }

    private static boolean isMacOsVersionAtLeast1014() {
        boolean doFix = false;
        // Anti-aliasing fix for osx 10.14
        if (SystemUtils.IS_OS_MAC) {
            try {
                // Compares os.version with 10.14: for example, 10.15 is not older, so doFix
                // becomes true, while 10.13 gives false.
                final SoftwareVersion macVersion = new SoftwareVersion(System.getProperty("os.version"));
                final SoftwareVersion mojaveVersion = new SoftwareVersion("10.14");
                doFix = !macVersion.isOlderThan(mojaveVersion);
            } catch (final IllegalArgumentException e) {
                // failed to parse version string, cannot apply fix
                logger.error(() -> "SystemProperties.doAntiAliasingFix - Failed to read os version string. " + e.getMessage());
            }
        }
        return doFix;
    }
}

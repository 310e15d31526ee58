/*
 * Turns off LCD text rendering for JavaFX by setting the prism.lcdtext system property to false.
 * This happens on Linux, and on macOS when the OS version is 10.14 or newer. Call apply before the
 * JavaFX toolkit starts, since Prism reads its properties then.
 */
package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class AntiAliasingFix {

    private static final Logger logger = LogManager.getLogger(AntiAliasingFix.class);

    private AntiAliasingFix() {
    }

    public static void apply() {
        if (SystemUtils.IS_OS_LINUX || isAntiAliasingBroken()) {
            logger.info("Applying antialising fix");
            System.setProperty("prism.lcdtext", "false");
        }
    }

    private static boolean isAntiAliasingBroken() {
        boolean antiAliasingBroken = false;
        if (SystemUtils.IS_OS_MAC) {
            try {
                final SoftwareVersion oSVersion = new SoftwareVersion(System.getProperty("os.version"));
                final SoftwareVersion minorOSVersion = new SoftwareVersion("10.14");
                // Not older than 10.14 counts as broken, so 10.14 itself is included. A version
                // string that SoftwareVersion rejects with IllegalArgumentException leaves the
                // flag false.
                antiAliasingBroken = !oSVersion.isOlderThan(minorOSVersion);
            } catch (IllegalArgumentException failedVersionParsing) {
                logger.error(() -> "SystemProperties.doAntiAliasingFix - Failed to read os version string. " + failedVersionParsing.getMessage());
            }
        }
        return antiAliasingBroken;
    }

}

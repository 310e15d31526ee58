/*
 * Turns off JavaFX LCD sub-pixel text by setting the prism.lcdtext system property to false, on
 * every Linux system and on macOS when needsFix finds the running version fails its check against
 * 10.14.
 */
package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public final class AntialiasingFix {

    private static final Logger logger = LogManager.getLogger(AntialiasingFix.class);

    private AntialiasingFix() {

    }

    /**
     * Must be invoked before the JavaFX thread starts
     */
    public static void apply() {
        // Linux is tested first, so needsFix runs only on other platforms.
        if (SystemUtils.IS_OS_LINUX || needsFix()) {
            logger.info("Applying antialising fix");
            System.setProperty("prism.lcdtext", "false");
        }
    }

    private static boolean needsFix() {
        boolean needsFix = false;
        if (SystemUtils.IS_OS_MAC) {
            try {
                final SoftwareVersion runningVersion = new SoftwareVersion(System.getProperty("os.version"));
                final SoftwareVersion safeVersion = new SoftwareVersion("10.14");
                needsFix = !runningVersion.id406866189(safeVersion);
            } catch (IllegalArgumentException exception) {
                logger.error(() -> "SystemProperties.doAntiAliasingFix - Failed to read os version string. "
                        + exception.getMessage());
            }
        }
        return needsFix;
    }
}

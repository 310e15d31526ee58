/*
 * Turns off LCD text rendering in JavaFX by setting the prism.lcdtext system property to false.
 * This happens on Linux, or on macOS when the reported os.version is 10.14 or later. On any other
 * platform, or when the Mac version string cannot be parsed, doFix changes nothing and only the
 * version check runs.
 */
package uk.co.mivotor.utils.utils;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Handles fixing anti-aliasing issue on Linux or Mac
 *
 */
public class AntiAliasFix {

	private static final Logger logger = LogManager.getLogger(AntiAliasFix.class);

	private AntiAliasFix() {
		// Prevent utility class from being instantiated
	}

	public static void doFix() {
		if (SystemUtils.IS_OS_LINUX || isMacOsVersionNewEnough()) {
			logger.info("Applying antialising fix");
			System.setProperty("prism.lcdtext", "false");
		}
	}

	private static boolean isMacOsVersionNewEnough() {
		// Mac OS versions from this one on get the fix
		String macOsAntiAliasThreshold = "10.14";
		boolean macIsNewerThanThreshold = false;

		// On a non-Mac system os.version is never read and the result stays false.
		if (SystemUtils.IS_OS_MAC) {
			try {
				String macVersionString = System.getProperty("os.version");
				SoftwareVersion macVersion = new SoftwareVersion(macVersionString);
				SoftwareVersion threshold = new SoftwareVersion(macOsAntiAliasThreshold);
				// A version equal to the threshold is not older, so 10.14 itself gets the fix;
				// 10.13 is older and does not.
				macIsNewerThanThreshold = !macVersion.isOlderThan(threshold);
			} catch (IllegalArgumentException e) {
				logger.error(() -> "SystemProperties.doAntiAliasingFix - Failed to read os version string. " + e.getMessage());
			}
		}

		return macIsNewerThanThreshold;
	}
}

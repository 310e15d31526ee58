package uk.co.mivotor.utils.jna;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * This class collaborates on the method to update app id for Windows OS.
 */
public final class WindowsAppIdUpdater {

	/**
	 * Parsed once from the os.version system property when the class loads.
	 */
	private static final SoftwareVersion OS_VERSION = new SoftwareVersion(System.getProperty("os.version"));

	/**
	 * Sets the app user model id on Windows, only when the OS version check against 6.1 does not hold.
	 */
	public static void update(final String appUserModelId) {
		// The id is only set on Windows, and only when the version comparison against 6.1 is
		// false.
		final boolean isWindowsOldVersion = SystemUtils.IS_OS_WINDOWS && !OS_VERSION.id406866189(new SoftwareVersion("6.1"));
		if (isWindowsOldVersion) {
			AppUserModelIdSetter.setAppUserModelId(appUserModelId);
		}
	}
}

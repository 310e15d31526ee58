package uk.co.mivotor.utils.jna;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Helper class for AppUserModel.ID.
 */
public final class AppUserModel {

    private static final SoftwareVersion osVersion = new SoftwareVersion(System.getProperty("os.version"));

    /**
     * Sets the explicit AppUserModel.ID of the current process when running on Windows version 6.1 or later.
     */
    public static void setAppUserModelId(final String appId) {
        // Windows 7 reports os.version 6.1, and the explicit ID call is only made from there on;
        // older Windows and other systems skip it.
        if ((SystemUtils.IS_OS_WINDOWS) && !osVersion.isOlderThan(new SoftwareVersion("6.1"))) {
            ShellAppIdSetter.setExplicitAppUserModelId(appId);
        }
    }
}

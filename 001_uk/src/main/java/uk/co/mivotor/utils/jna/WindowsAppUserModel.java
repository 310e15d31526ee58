package uk.co.mivotor.utils.jna;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Class used to set the explicit AppUserModelID on Windows 7+
 */
public final class WindowsAppUserModel {
    /**
     * Parsed once from os.version; Windows 7 reports version 6.1.
     */
    private static final SoftwareVersion osVersion = new SoftwareVersion(System.getProperty("os.version"));

    /**
     * Sets the current process explicit AppUserModelID if Windows 7+
     */
    public static void setAppUserModelId(String appUserModelId) {
        // Version 6.1 itself counts as supported, because only a lower base is excluded.
        boolean isWin7OrLater = SystemUtils.IS_OS_WINDOWS && !osVersion.isLowerBaseThan(new SoftwareVersion("6.1"));
        if (isWin7OrLater) {
            AppUserModelIdSetter.setExplicitAppUserModelId(appUserModelId);
        }
    }
}

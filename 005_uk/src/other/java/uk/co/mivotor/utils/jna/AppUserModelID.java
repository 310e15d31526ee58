package uk.co.mivotor.utils.jna;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 *
 * App developers who require applications to have a unique AppUserModelID on Windows,
 * should call this static method early, typically at the start of the main method, before
 * child threads, windows and plugins get a chance to be created.
 */
public final class AppUserModelID {

    /**
     * Parsed once at class load from the os.version property, so the Windows version check
     * compares against the running system without reparsing.
     */
    private static final SoftwareVersion osVersion = new SoftwareVersion(System.getProperty("os.version"));

    private AppUserModelID() {}

    /**
     * Set the current process AppUserModelID if running the appropriate version of Windows.
     *
     * @param appUserModelID the id to set.
     */
    public static void setIfSupported(String appUserModelID) {
        // Only set the AppUserModelID if we are running a Windows NT system and the Windows version is 7 (NT 6.1) or higher.
        final boolean appUserModelIDSupported = SystemUtils.IS_OS_WINDOWS && !osVersion.isOlderThan(new SoftwareVersion("6.1"));
        // Older Windows and non-Windows systems skip the native call entirely, so shell32 is never
        // loaded or called there.
        if (appUserModelIDSupported) {
            Shell32Functions.setCurrentProcessExplicitAppUserModelID(appUserModelID);
        }
    }

}

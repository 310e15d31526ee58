/*
 * Passes an AppUserModelID to the native shell32 function when the library loaded, and logs a
 * warning when it did not or when the call fails.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.WString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class AppUserModelIdSetter {

    private static final Logger logger = LogManager.getLogger(AppUserModelIdSetter.class);

    /**
     * Not instantiated; only the static method is used.
     */
    private AppUserModelIdSetter() {
    }

    /**
     * Sets the current process explicit AppUserModelID through shell32.dll's
     * SetCurrentProcessExplicitAppUserModelID. A non-zero result is logged as a failure.
     */
    public static void setExplicitAppUserModelId(final String appUserModelId) {
        Shell32Loader.getShell32().ifPresentOrElse(shell32 -> {
                    // The WString makes JNA pass the ID as a wide-character string.
                    long result = shell32.setCurrentProcessExplicitAppUserModelID(new WString(appUserModelId)).longValue();
                    if (result != 0L) {
                        logger.warn("Unable to set current process explicit AppUserModelID to: {}", appUserModelId);
                    }
                },
                () -> logger.warn("shell32.dll is not loaded"));
    }

}

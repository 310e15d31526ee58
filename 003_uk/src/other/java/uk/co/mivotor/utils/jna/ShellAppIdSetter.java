/*
 * Sets the current process's explicit AppUserModelID through shell32. When the library is
 * unavailable or the call fails, it logs a warning instead of throwing.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ShellAppIdSetter {

    private static final Logger logger = LogManager.getLogger(ShellAppIdSetter.class);

    private ShellAppIdSetter() {
    }

    public static void setExplicitAppUserModelId(final String appId) {
        Shell32Loader.getShell32().ifPresentOrElse(shell32 -> {
            final WString appIdJna = new WString(appId);
            final NativeLong hr = shell32.setCurrentProcessExplicitAppUserModelID(appIdJna);
            // The native call returns an HRESULT, where zero means success, so any other value is
            // treated as a failure.
            if (hr.longValue() != 0L) {
                logger.warn("Unable to set current process explicit AppUserModelID to: {}", appId);
            }
        }, () -> logger.warn("shell32.dll is not loaded"));
    }
}

/*
 * Passes an ID to the shell32 binding from Shell32Loader, wrapped as a wide string. When the call
 * returns a failing HRESULT or the library was never loaded, it logs a warning instead of
 * throwing.
 */
package uk.co.mivotor.utils.jna;

import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Methods for accessing {@link Shell32} methods.
 */
public final class Shell32Functions {

    private static final Logger logger = LogManager.getLogger(Shell32Functions.class);

    private Shell32Functions() {}

    /**
     * Invokes the native method {@code Shell32.dll.setCurrentProcessExplicitAppUserModelID(String)}.
     *
     * @param appUserModelID the id to set.
     */
    public static void setCurrentProcessExplicitAppUserModelID(String appUserModelID) {
        Shell32Loader.getShell32().ifPresentOrElse(shell32 -> {
            NativeLong result = shell32.setCurrentProcessExplicitAppUserModelID(new WString(appUserModelID));
            // Zero (S_OK) counts as success, and every non-zero HRESULT is logged.
            if (result.longValue() != 0) {
                logger.warn("Unable to set current process explicit AppUserModelID to: {}", appUserModelID);
            }
        }, () -> {
            logger.warn("shell32.dll is not loaded");
        });
    }

}

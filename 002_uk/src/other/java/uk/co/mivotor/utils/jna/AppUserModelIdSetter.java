package uk.co.mivotor.utils.jna;

import com.sun.jna.WString;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class for setting strings to JNA, with references to the method setCurrentProcessExplicitAppUserModelID.
 */
public final class AppUserModelIdSetter {

	private static final Logger LOGGER = LogManager.getLogger(AppUserModelIdSetter.class);

	private AppUserModelIdSetter() {
		// do nothing, utility class
	}

	/**
	 * Sets the app user model id using the JNA library.
	 */
	public static void setAppUserModelId(final String appUserModelId) {
		// When shell32 could not be loaded, only a warning is logged and no app id is set.
		Shell32Loader.getShell32().ifPresentOrElse(shell32 -> {
			// A non-zero return from this call is treated as failure, so any non-zero result only
			// logs a warning and the app continues.
			if (shell32.setCurrentProcessExplicitAppUserModelID(new WString(appUserModelId)).longValue() != 0L) {
				LOGGER.warn("Unable to set current process explicit AppUserModelID to: {}", appUserModelId);
			}
		}, () -> LOGGER.warn("shell32.dll is not loaded"));
	}
}

package uk.co.mivotor.utils.shutdown;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crash.CrashHandler;

/**
 * <p>
 * Control system shutdown calls.
 * </p>
 *
 */
public class ShutdownControl {
	private static final Logger logger = LogManager.getLogger(ShutdownControl.class);
	private final CrashHandler crashHandler;

	public ShutdownControl(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	/**
	 * <p>
	 * Exits the application.
	 * </p>
	 */
	public void shutdown() {
		logger.info("User invoked Application exit");
		// Crash reporting is switched off before exiting so that the deliberate exit is not
		// recorded as a crash.
		crashHandler.ignoreCrashes();
		System.exit(0);
	}

	/**
	 * <p>
	 * Logs when the system has been terminated.
	 * </p>
	 */
	public static void shutdownHook() {
		// Static and stateless, so it can be called from a JVM shutdown hook without holding an
		// instance.
		logger.info("Application Exited");
	}

	/**
	 * <p>
	 * Delegates to {@link CrashHandler#ignoreCrashes()}.
	 * </p>
	 */
	public void ignoreCrashes() {
		crashHandler.ignoreCrashes();
	}
}

/*
 * Ends the application on user request by telling the crash handler to ignore crashes and then
 * calling System.exit(0), and logs the exit when run as a hook.
 */
package uk.co.mivotor.utils.shutdown;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.CrashHandler;

/**
 * Shutdown.
 *
 */
public class ShutdownControl {
	private static final Logger log = LogManager.getLogger(ShutdownControl.class);
	private final CrashHandler crashHandler;

	public ShutdownControl(CrashHandler crashHandler) {
		this.crashHandler = crashHandler;
	}

	/**
	 * Execute shutdown.
	 */
	public void shutdown() {
		log.info("User invoked Application exit");
		crashHandler.ignoreCrashes();
		// This starts JVM shutdown, so registered shutdown hooks run after this call.
		System.exit(0);
	}

	/**
	 * Logs that the application has exited.
	 */
	public void shutdownHook() {
		log.info("Application Exited");
	}
}

package uk.co.mivotor.utils.shutdown;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crashreport.CrashContext;

/**
 * This class handles the shutdown of the Application, either on an exit being
 * chosen by the user or by releasing the held resources on request.
 *
 */
public class ShutdownHandler {

	private static final Logger logger = LogManager.getLogger(ShutdownHandler.class);

	private final CrashContext resources;

	/**
	 * Creates a new {@link ShutdownHandler}
	 *
	 * @param resources
	 *            The resources to release on shutdown
	 */
	public ShutdownHandler(CrashContext resources) {
		this.resources = resources;
	}

	/**
	 * Releases the held resources, then ends the JVM with status 0, so this method never returns
	 * normally. System.exit also starts the JVM shutdown hooks, so the ShutdownHooks runner runs
	 * after the release.
	 */
	public final void exit() {
		logger.info("User invoked Application exit");

		// Release held resources before terminating
		resources.release();

		// we're done, so terminate the jvm
		System.exit(0);
	}

	public static void logExited() {
		logger.info("Application Exited");
	}

	/**
	 * Releases the held resources without ending the JVM.
	 */
	public final void releaseResources() {
		this.resources.release();
	}

} // end ShutdownHandler class

/*
 * Ends the user session and then terminates the JVM with status 0, which starts any registered
 * shutdown hooks; logExited is a separate static log entry for callers to record the final exit.
 */
package uk.co.mivotor.utils.O;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.g.id1434253325;

public class AppExitController
{
	private static final Logger logger = LogManager.getLogger(AppExitController.class);
	private final id1434253325 session;

	public AppExitController(final id1434253325 session)
	{
		this.session = session;
	}

	public final void exit()
	{
		logger.info("User invoked Application exit");
		endSession();
		System.exit(0);
	}

	public static void logExited()
	{
		logger.info("Application Exited");
	}

	public final void endSession()
	{
		session.id1986286646();
	}
}

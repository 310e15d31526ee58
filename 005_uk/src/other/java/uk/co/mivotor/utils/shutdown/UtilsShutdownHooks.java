package uk.co.mivotor.utils.shutdown;

/**
 * <p>
 * Shutdown names - so that they can be uniquely identified, and so that they can be ordered.
 * </p>
 *
 */
public final class UtilsShutdownHooks {
	/**
	 * These strings are the names passed to add and looked up in the shutdown order list, so each
	 * must match a listed name exactly.
	 */
	public static final String CRASH_HANDLER = "Crash Handler";
	public static final String ONE_INSTANCE_CHECKER = "One Instance Checker";
	public static final String EXIT_FILE_DELETER = "Exit File Deleter";
	public static final String SHUTDOWN = "Shutdown";
	public static final String LOGGER = "Logger";
	public static final String APP_RESTARTER = "App Restarter";

	private UtilsShutdownHooks() {
	}
}

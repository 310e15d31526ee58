/*
 * Name strings for shutdown hooks; a hook manager accepts a name only if it appears in its order
 * list.
 */
package uk.co.mivotor.utils.shutdown;

/**
 * Shutdown hooks.
 *
 */
public final class UtilsShutdownHooks {
	public static final String CRASH_HANDLER = "Crash Handler";
	public static final String ONE_INSTANCE_CHECKER = "One Instance Checker";
	public static final String EXIT_FILE_DELETER = "Exit File Deleter";
	public static final String SHUTDOWN = "Shutdown";
	public static final String LOGGER = "Logger";

	/**
	 * Private, so the class is never instantiated.
	 */
	private UtilsShutdownHooks() {
	}
}

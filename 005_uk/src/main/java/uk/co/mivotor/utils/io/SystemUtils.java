package uk.co.mivotor.utils.io;

public final class SystemUtils {

	private SystemUtils() {
	}

	/**
	 * Get the current user's home directory.
	 *
	 * @return the full file path
	 */
	public static String userHome() {
		// Returns null if the property is not set.
		return System.getProperty("user.home");
	}
}

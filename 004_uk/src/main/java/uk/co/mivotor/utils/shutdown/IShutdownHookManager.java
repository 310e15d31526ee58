package uk.co.mivotor.utils.shutdown;

/**
 * Add Runnable hook.
 *
 */
public interface IShutdownHookManager {
	/**
	 * Add {@link Runnable} {@code runnable} with identifying {@code name}.
	 *
	 * @param runnable {@link java.lang.Runnable}
	 * @param name Identifier
	 * @throws IllegalArgumentException if name is unknown or already added
	 */
	void add(Runnable runnable, String name);
}

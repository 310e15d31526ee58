/*
 * Lets components register a named task to run at shutdown.
 */
package uk.co.mivotor.utils.shutdown;

public interface ShutdownHooks {
	public abstract void register(final Runnable runnable, final String name);
}

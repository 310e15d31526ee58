/*
 * Immutable pairing of a shutdown task with the name ShutdownHooks logs while running it.
 */
package uk.co.mivotor.utils.O;

final class ShutdownHook
{
	private final Runnable runnable;
	private final String name;

	public ShutdownHook(final Runnable runnable, final String name)
	{
		this.runnable = runnable;
		this.name = name;
	}

	public final String getName()
	{
		return name;
	}

	public final Runnable getRunnable()
	{
		return runnable;
	}
}

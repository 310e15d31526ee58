package uk.co.mivotor.utils.O;

/**
 * Adds hooks to the shutdown process.
 *
 */
public interface ShutdownHookRegistrar
{
	/**
	 * Adds a shutdown hook. The shutdown hook must be unique.
	 * 
	 * @param runnable
	 *            the runnable.
	 * @param hookName
	 *            the hook name. The hook name is used to order the hooks.
	 */
	void addHook(Runnable runnable, String hookName);
}

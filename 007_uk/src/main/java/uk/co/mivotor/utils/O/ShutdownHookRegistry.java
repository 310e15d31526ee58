package uk.co.mivotor.utils.O;

/**
 * Encapsulates interaction with the shutdown hook registry.
 * <p>
 * Pattern:
 * <p>
 * <ul>
 * <li>Shutdown hook names controlled by {@link ShutdownHooks#setHookNames(java.util.List)}.</li>
 * <li>Shutdown hook names are unique within a {@link ShutdownHookRegistry}.</li>
 * </ul>
 * <b>Usage</b>
 * <pre>{@code
 * public class SingletonA
 * {
 *     public SingletonA(ShutdownHookRegistry shutdownHookRegistry)
 *     {
 *         shutdownHookRegistry.addHook(this::myShutdownHook, SHUTDOWN_SINGLETON_A);
 *     }
 *
 *     private void myShutdownHook()
 *     {
 *         ...
 *     }
 * }
 * }</pre>
 *
 * @see ShutdownHooks
 */
public interface ShutdownHookRegistry
{
    /**
     * Register a new shutdown hook.
     *
     * @param runnable a hook handler as a Runnable.
     * @param name the hook name.
     *
     * @throws IllegalArgumentException If name not configured or is not unique.
     *
     * @see ShutdownHooks#setHookNames(java.util.List)
     */
    void addHook(Runnable runnable, String name);
}

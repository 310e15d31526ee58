package uk.co.mivotor.utils.O;

/** A Shutdown hook, with Runnable as behaviour and name. */
final class ShutdownHook
{
    private final Runnable runnable;
    private final String name;

    /**
     * Create a new Shutdown hook.
     *
     * @param runnable the hook behaviour (Runnable).
     * @param name the hook name (used for logging).
     */
    public ShutdownHook(final Runnable runnable, final String name)
    {
        // Holds a hook and the name that is logged when it runs; both are set once here.
        super();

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

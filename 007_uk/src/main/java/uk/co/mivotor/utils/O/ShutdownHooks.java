package uk.co.mivotor.utils.O;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Singleton to manage shutdown hooks. */
public final class ShutdownHooks implements ShutdownHookRegistry
{
    public static final ShutdownHooks INSTANCE = new ShutdownHooks();

    private static final Logger logger = LogManager.getLogger(ShutdownHooks.class);

    private List<String> hookNames = Collections.emptyList();
    /**
     * Keyed by position in hookNames; the sorted map runs hooks in that list order, whatever order
     * they were added in.
     */
    private final Map<Integer, ShutdownHook> hooks = new ConcurrentSkipListMap<>();

    /**
     * Creates a new instance.
     */
    private ShutdownHooks()
    {
        /* All registered hooks are run from a single JVM shutdown hook thread */
        final Thread hookThread;

        // A single thread runs every registered hook in sequence, so one slow hook delays the ones
        // after it.
        hookThread = new Thread(this::runHooks, "ShutdownHook");

        Runtime.getRuntime().addShutdownHook(hookThread);
    }

    /**
     * Set the list of (allowed) hook names. An exception will be thrown if any registered names are not listed here.
     * <p>
     * This allows us to control the sequence in which hooks are run (more important if we have dependencies between hooks).
     *
     * @param hookNames a list of hook names.
     */
    public final void setHookNames(final List<String> hookNames)
    {
        // Must be called before addHook, since the default empty list rejects every name.
        // Replacing the list later does not re-key hooks already added.
        this.hookNames = hookNames;
    }

    @Override
    public final void addHook(final Runnable runnable, final String hookName)
    {
        final int hookNameIdx;
        final ShutdownHook prev;

        // A name missing from hookNames gets no position to run at, so it is rejected.
        if ((hookNameIdx = hookNames.indexOf(hookName)) < 0)
        {
            throw new IllegalArgumentException("Shutdown hook not found: " + hookName);
        }

        // put has already replaced the earlier hook when the duplicate is detected, so the new
        // hook stays registered despite the exception.
        if ((prev = hooks.put(hookNameIdx, new ShutdownHook(runnable, hookName))) != null)
        {
            throw new IllegalArgumentException("Duplicate shutdown hook: " + hookName);
        }
    }

    private void runHooks()
    {
        // Each hook has its own try block so one failing hook does not stop the rest from running.
        hooks.values().stream().forEach(hook ->
        {
            logger.info("Shutting down: {}", hook.getName());

            try
            {
                hook.getRunnable().run();
            }
            catch (final Exception e)
            {
                logger.error("Exception running hook: {} {}", hook.getName(), e, e);
            }
        });
    }
}

/*
 * Singleton that runs named shutdown tasks in a configured order when the JVM shuts down.
 * setHookNames must supply the ordered list of allowed names first, since addHook maps each name
 * to its position in that list; with the default empty list every addHook throws.
 */
package uk.co.mivotor.utils.O;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ShutdownHooks implements ShutdownHookRegistrar
{
	public final static ShutdownHooks INSTANCE = new ShutdownHooks();

	private static final Logger logger = LogManager.getLogger(ShutdownHooks.class);

	private List<String> hookNames = Collections.emptyList();
	// Hooks run in the order of their names in hookNames, so they are kept
	// sorted by that index using a TreeMap.
	private final Map<Integer, ShutdownHook> hooks = new TreeMap<>();

	private ShutdownHooks()
	{
		// Creating INSTANCE registers one JVM hook thread that later runs all collected tasks in
		// sequence.
		final Thread t = new Thread(this::runHooks, "ShutdownHook");
		Runtime.getRuntime().addShutdownHook(t);
	}

	public final void setHookNames(final List<String> hookNames)
	{
		this.hookNames = hookNames;
	}

	@Override
	public final void addHook(final Runnable runnable, final String hookName)
	{
		// A name not in hookNames has index -1 and is rejected.
		final int index = hookNames.indexOf(hookName);
		if (index < 0)
		{
			throw new IllegalArgumentException("Shutdown hook not found: " + hookName);
		}
		final ShutdownHook previous = hooks.put(index, new ShutdownHook(runnable, hookName));
		if (previous != null)
		{
			throw new IllegalArgumentException("Duplicate shutdown hook: " + hookName);
		}
	}

	private void runHooks()
	{
		hooks.values().stream().forEach(hook -> {
			logger.info("Shutting down: {}", hook.getName());
			try {
				hook.getRunnable().run();
			} catch (Exception e) {
				// A failing task is logged and skipped so later tasks still run.
				logger.error("Exception running hook: {} {}", hook.getName(), e, e);
			}
		});
	}
}

package uk.co.mivotor.utils.shutdown;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Singleton that runs named shutdown tasks in a fixed order, set by the position of each name in
 * the hook names list.
 */
public final class ShutdownHooks implements TaskRunner {

	/**
	 * Created when the class is first loaded, which also registers the single JVM shutdown thread.
	 */
	public static final ShutdownHooks instance = new ShutdownHooks();

	private static final Logger logger = LogManager.getLogger(ShutdownHooks.class);

	/**
	 * Starts empty, so every registerHook call fails until setHookNames has been called.
	 */
	private List<String> hookNames = Collections.emptyList();

	/**
	 * Keyed by position in hookNames. The skip list map iterates in key order, so that order is
	 * the run order. Example: names ["db", "cache"]; registering "cache" and then "db" still runs
	 * "db" (key 0) first.
	 */
	private final Map<Integer, ShutdownHookEntry> hooks = new ConcurrentSkipListMap<>();

	/**
	 * Creates a new {@link ShutdownHooks} and registers a JVM shutdown hook
	 * that runs the registered hooks in the order of their names in the hook
	 * names list.
	 */
	private ShutdownHooks() {

		Thread hookRunner = new Thread(this::runHooks, "ShutdownHook");
		Runtime.getRuntime().addShutdownHook(hookRunner);
	}

	/**
	 * Call this before any registerHook. Entries that are already registered keep their old index,
	 * so a new list does not reorder them.
	 */
	public final void setHookNames(final List<String> hookNames) {
		this.hookNames = hookNames;
	}

	/**
	 * Register a shutdown hook by name to invoke on Runtime.exit(). The hook
	 * invocation order is that of the names in the hook names list, which must
	 * contain the given name.
	 * 
	 * @throws IllegalArgumentException
	 *             if hook name is not allowed or if there is a dup registration
	 */
	@Override
	public final void registerHook(final Runnable hook, final String name) {

		final int index;
		// indexOf returns the first match, so if a name appears twice in the list, its later
		// position is never used.
		if ((index = this.hookNames.indexOf(name)) < 0) {
			throw new IllegalArgumentException("Shutdown hook not found: " + name);
		}

		final ShutdownHookEntry previousEntry;
		// putIfAbsent keeps the first registration. A second registration for the same name leaves
		// the map unchanged and throws.
		if ((previousEntry = this.hooks.putIfAbsent(index, new ShutdownHookEntry(hook, name))) != null) {
			// cannot add dups
			throw new IllegalArgumentException("Duplicate shutdown hook: " + name);
		}
	}

	/** Run hooks in map order - i.e. the order of the hook names list */
	private void runHooks() {

		// A failing task is logged and the loop goes on to the next one. Only Exception is caught,
		// so an Error ends the run.
		this.hooks.values().stream().forEach((entry) -> {

			logger.info("Shutting down: {}", entry.getName());

			try {
				entry.getHook().run();
			} catch (Exception e) {
				logger.error("Exception running hook: {} {}", entry.getName(), e, e);
			}
		});
	}

} // end ShutdownHooks class

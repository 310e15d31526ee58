package uk.co.mivotor.utils.shutdown;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Adds shutdown hook which runs all shutdown hooks in a defined order.
 *
 */
public class ShutdownHookManager implements IShutdownHookManager {
	public static final ShutdownHookManager INSTANCE = new ShutdownHookManager();

	private static final Logger log = LogManager.getLogger(ShutdownHookManager.class);

	private List<String> shutdownOrder = Collections.emptyList();

	/**
	 * Keyed by position in the shutdown order, and a TreeMap iterates keys ascending, so hooks run
	 * in that order whatever order they were added in.
	 */
	private final Map<Integer, HookEntry> hooks;

	private ShutdownHookManager() {
		hooks = new TreeMap<>();

		// Only one JVM hook is registered; it runs every added hook in sequence on this single
		// thread.
		Thread shutdownThread = new Thread(this::runHooks, "ShutdownHook");
		Runtime.getRuntime().addShutdownHook(shutdownThread);
	}

	/**
	 * Set the shutdown order. Hooks will later be run in this order (not in the order they were added to
	 * {@link uk.co.mivotor.utils.shutdown.ShutdownHookManager}).
	 *
	 * @param shutdownOrder List of hook names.
	 */
	public void setShutdownOrder(List<String> shutdownOrder) {
		// Must be called before add, because add looks names up in this list and the default list
		// is empty, so every add would throw.
		this.shutdownOrder = shutdownOrder;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @throws java.lang.IllegalArgumentException Shutdown hook is unknown or already added
	 */
	@Override
	public void add(Runnable runnable, String name) {
		int index;
		// Rejects a name missing from the shutdown order; a null name or an unset order also lands
		// here.
		if ((index = shutdownOrder.indexOf(name)) < 0) {
			throw new IllegalArgumentException("Shutdown hook not found: " + name);
		}
		HookEntry previous;
		// The put has already replaced the earlier hook by the time this throws, so the new
		// runnable stays registered.
		if ((previous = hooks.put(index, new HookEntry(runnable, name))) != null) {
			throw new IllegalArgumentException("Duplicate shutdown hook: " + name);
		}
	}

	private void runHooks() {
		// An exception thrown by one hook stops the hooks after it from running.
		hooks.values().stream().forEach(entry -> {
			log.info("Shutting down: {}", entry.getName());
			entry.getRunnable().run();
		});
	}

	private final class HookEntry {
		private final Runnable runnable;
		private final String name;

		public HookEntry(Runnable runnable, String name) {
			this.runnable = runnable;
			this.name = name;
		}

		public final String getName() {
			return name;
		}

		public final Runnable getRunnable() {
			return runnable;
		}
	}
}

package uk.co.mivotor.utils.shutdown;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p>
 * This class installs a shutdown hook which, when the application is exited, calls each installed shutdown hook in turn.
 * The order in which shutdown hooks are called is pre-specified. A failing shutdown hook does not stop other shutdown
 * hooks being called. Each failed shutdown hook is logged as an error.
 * </p>
 *
 */
public final class ShutdownHookManager implements IShutdownHookManager {
	public static final ShutdownHookManager INSTANCE = new ShutdownHookManager();
	private static final Logger logger = LogManager.getLogger(ShutdownHookManager.class);
	/**
	 * Empty until setShutdownOrder is called, so every add fails before then.
	 */
	private List<String> shutdownOrder = Collections.emptyList();
	/**
	 * TreeMap keeps the hooks sorted by order index, which gives the run sequence.
	 */
	private final Map<Integer, ShutdownHook> hooks = new TreeMap<>();

	/**
	 * The private constructor installs a single JVM hook for the singleton INSTANCE.
	 */
	private ShutdownHookManager() {
		// Create a shutdown hook which when invoked will call the registered hooks.
		Thread shutdownThread = new Thread(this::runHooks, "ShutdownHook");
		// Install the shutdown hook.
		Runtime.getRuntime().addShutdownHook(shutdownThread);
	}

	public final void setShutdownOrder(List<String> shutdownOrder) {
		this.shutdownOrder = shutdownOrder;
	}

	@Override
	public final void add(Runnable shutdown, final String name) {
		// A hook's position in the shutdown order list is its run position, so a name must be
		// listed before it can be added.
		int order = shutdownOrder.indexOf(name);
		if (order < 0) {
			throw new IllegalArgumentException("Shutdown hook not found: " + name);
		}
		// Two hooks with the same name map to the same index; the second put replaces the first
		// and then throws, so the replacement stays registered.
		if (hooks.put(order, new ShutdownHook(shutdown, name)) != null) {
			throw new IllegalArgumentException("Duplicate shutdown hook: " + name);
		}
	}

	/**
	 * <p>
	 * Run the requested hooks in order.
	 * </p>
	 */
	private void runHooks() {
		// Each hook runs in its own try block so one failure does not stop the rest; only the name
		// is logged, not the exception.
		hooks.values().stream().forEach(hook -> {
			logger.info("Shutting down: {}", hook.getName());
			try {
				hook.getRunnable().run();
			} catch (Exception e) {
				logger.error("Exception running hook: {}", hook.getName());
			}
		});
	}

	/**
	 * <p>
	 * Inner class that describes a shutdown hook.
	 * </p>
	 *
	 */
	private final class ShutdownHook {
		private final Runnable runnable;
		private final String name;

		public ShutdownHook(Runnable runnable, final String name) {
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

/*
 * Runs registered shutdown tasks one after another on a single JVM shutdown thread, ordered by
 * setHookOrder. Each hook is keyed by its name's position in that list, so call setHookOrder
 * before register.
 */
package uk.co.mivotor.utils.shutdown;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.InitialRunFlag;

public final class ShutdownHookManager implements ShutdownHooks {

	private static final Logger logger = LogManager.getLogger(ShutdownHookManager.class);
	public static final ShutdownHookManager instance = new ShutdownHookManager();

	private List<String> hookOrder = Collections.emptyList();
	/**
	 * Sorted by key: with order ["db", "ui"], "ui" gets key 1 and "db" gets key 0, so "db" runs
	 * first whatever the registration order.
	 */
	private final Map<Integer, NamedHook> hooks = new ConcurrentSkipListMap<>();

	private ShutdownHookManager() {
		Thread hookThread = new Thread(this::runHooks, "ShutdownHook");
		Runtime.getRuntime().addShutdownHook(hookThread);
	}

	/**
	 * Set the order; must correspond to hooks
	 * @param hookOrder hook order
	 */
	public final void setHookOrder(final List<String> hookOrder) {
		this.hookOrder = hookOrder;
	}

	/** Register a hook
	 * @param runnable hook
	 * @param name hook name
	 */
	@Override
	public final void register(final Runnable runnable, final String name) {
		// When InitialRunFlag reports an initial run, neither check applies: an unknown name goes
		// under key -1, and a repeated key replaces the earlier hook.
		final boolean validate = !InitialRunFlag.isInitialRun();
		final int index = this.hookOrder.indexOf(name);
		if (validate && index < 0) {
			throw new IllegalArgumentException("Shutdown hook not found: " + name);
		}
		final NamedHook prev = this.hooks.put(index, new NamedHook(runnable, name));
		if (validate && prev != null) {
			throw new IllegalArgumentException("Duplicate shutdown hook: " + name);
		}
	}

	private void runHooks() {
		this.hooks.values().forEach(h -> {
			logger.info("Shutting down: {}", h.getName());
			try {
				h.getRunnable().run();
			} catch (final Exception e) {
				// A hook that throws is logged, and the remaining hooks still run.
				logger.error("Exception running hook: {} {}", h.getName(), e, e);
			}
		});
	}
}

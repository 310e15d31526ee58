package seo.spider.spider.chromium;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.O.ShutdownHooks;

/**
 * This class is responsible for shutting down any launched Chromium process
 * when the JVM shuts down.
 *
 * It creates a shutdown hook to shut down every remaining Chromium process.
 */
public final class ChromiumInstances
{

	private static final Logger log = LogManager.getLogger(ChromiumInstances.class);

	/**
	 * A concurrent set, so launchers can register and unregister from any thread while shutdownAll
	 * iterates.
	 */
	private static final Set<ChromiumLauncher> instances = ConcurrentHashMap.newKeySet();
	private static final AtomicBoolean hookRegistered = new AtomicBoolean(false);

	private ChromiumInstances()
	{
	}

	/**
	 * Thread-safe way to register a {@link ChromiumLauncher} instance.
	 *
	 * @param launcher The instance of {@link ChromiumLauncher} to register
	 */
	static void register(ChromiumLauncher launcher)
	{
		instances.add(launcher);
		// compareAndSet makes only the first register call add the hook, even when several threads
		// register at once.
		if (hookRegistered.compareAndSet(false, true))
		{
			ShutdownHooks.INSTANCE.addHook(ChromiumInstances::shutdownAll,
					"Chromium Launcher");
		}
	}

	/**
	 * Thread-safe way to unregister a {@link ChromiumLauncher} instance.
	 *
	 * @param launcher The instance of {@link ChromiumLauncher} to unregister
	 */
	static void unregister(ChromiumLauncher launcher)
	{
		instances.remove(launcher);
	}

	/**
	 * Launchers removed by close() are skipped. shutdown does nothing for a launcher whose process
	 * is not running.
	 */
	private static void shutdownAll()
	{
		log.info("Shutting down Chromium Launcher: {} instances", instances.size());
		instances.forEach(ChromiumLauncher::shutdown);
	}

}

package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.seospider.scheduler.cron.CronScheduler;
import uk.co.mivotor.seospider.scheduler.launchd.LaunchdScheduler;
import uk.co.mivotor.seospider.scheduler.task.WindowsTaskScheduler;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * A factory for creating an appropriate scheduler backend for the system.
 */
public final class SchedulerFactory {

	/**
	 * Returns a scheduler backend for the current platform.
	 *
	 * @return The scheduler to be used, or null if the platform is not supported.
	 */
	public static AbstractScheduler create() {
		// Stays null on any system that is not macOS, Windows or Linux, so callers must check. GUI
		// test runs take precedence over the operating-system checks.
		AbstractScheduler scheduler = null;

		// In debug mode tasks are only kept in memory.
		if (GuiTests.areRunning()) {
			scheduler = new InMemoryTaskScheduler();
		} else if (SystemUtils.IS_OS_MAC) {
			scheduler = new LaunchdScheduler();
		} else if (SystemUtils.IS_OS_WINDOWS) {
			scheduler = new WindowsTaskScheduler();
		} else if (SystemUtils.IS_OS_LINUX) {
			scheduler = new CronScheduler();
		}

		return scheduler;
	}
}

package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigLoader;
import seo.spider.config.SpiderConfigManager;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;

/**
 * A simple utility class for various schedule-state calculations.
 */
public final class ScheduleHelper {

	/**
	 * Calculates a schedule's date of next run.
	 *
	 * @param schedule The schedule.
	 * @return The date of next run, or null if it won't run.
	 */
	public static LocalDateTime nextRunTime(Task2 schedule) {
		// Convert the scheduled start time to a LocalDateTime using the system default time zone
		LocalDateTime scheduledTime;
		// The start instant is read in the system default zone so it compares with the local now.
		scheduledTime = LocalDateTime.ofInstant(schedule.getSchedule().getStart(), ZoneId.systemDefault());

		// Get the current time as a LocalDateTime using the system default time zone
		LocalDateTime now;
		now = LocalDateTime.now();

		LocalDateTime nextRunTime;
		Schedule.Interval interval = schedule.getSchedule().getInterval();

		// A disabled schedule never runs, whatever its interval.
		if (!schedule.isEnabled()) {
			nextRunTime = null;
		} else if (Schedule.Interval.ONCE == interval || scheduledTime.isAfter(now)) {
			nextRunTime = scheduledTime;
		} else if (Schedule.Interval.DAILY == interval) {
			// Calculate the next run time for a DAILY schedule
			long daysSinceStart;
			// until counts whole days, so the result is the first run after now. For example,
			// start day 1 09:00 and now day 3 10:00 give 2 days and a next run on day 4 09:00.
			daysSinceStart = scheduledTime.until(now, ChronoUnit.DAYS);
			nextRunTime = scheduledTime.plusDays(daysSinceStart + 1);
		} else if (Schedule.Interval.WEEKLY == interval) {
			// Calculate the next run time for a WEEKLY schedule
			long weeksSinceStart;
			weeksSinceStart = scheduledTime.until(now, ChronoUnit.WEEKS);
			nextRunTime = scheduledTime.plusWeeks(weeksSinceStart + 1);
		} else if (Schedule.Interval.MONTHLY == interval) {
			// Calculate the next run time for a MONTHLY schedule
			long monthsSinceStart;
			// Adding months to the start clamps to the month's last day. A start on the 31st gives
			// the 30th in a 30-day month and the 31st again in longer months.
			monthsSinceStart = scheduledTime.until(now, ChronoUnit.MONTHS);
			nextRunTime = scheduledTime.plusMonths(monthsSinceStart + 1);
		} else {
			// Reached only for an interval not handled above.
			throw new IllegalStateException("Unexpected interval: " + interval);
		}

		return nextRunTime;
	}

	/**
	 * Load the SpiderConfig from config2.
	 *
	 * @param schedule   The schedule for which the config should be loaded.
	 * @param baseConfig The SpiderConfig supplying the config path and default settings.
	 * @return The loaded config as a SpiderConfigPersistableState, or the defaults.
	 */
	public static SpiderConfigPersistableState loadState(Task2 schedule, SpiderConfig baseConfig) {
		return loadState(baseConfig.getInternalUrlSettings().getDirectory(), schedule.getConfig2(), baseConfig);
	}

	/**
	 * Load the SpiderConfig from config2.
	 *
	 * @param basePath   The top-level folder of the config files.
	 * @param config2    The config2 parameter.
	 * @param baseConfig The SpiderConfig supplying the default settings.
	 * @return The loaded config as a SpiderConfigPersistableState, or the defaults.
	 */
	public static SpiderConfigPersistableState loadState(Path basePath, String config2, SpiderConfig baseConfig) {
		SpiderConfigManager configManager = new SpiderConfigManager(basePath);

		// Create a settings SpiderConfigPersistableState
		SpiderConfigPersistableState state;
		// Starts from default settings carrying the base config's full-version flag.
		state = new SpiderConfigPersistableState(baseConfig.getExcludeConfig().isFullVersionEnabled());

		try {
			// A non-empty config2 is loaded only when validateConfigFile accepts it. Otherwise the
			// manager resolves the default config.
			if (!config2.isEmpty() && ScheduleValidator.validateConfigFile(config2).isValid()) {
				// Load user-specified configs
				File configSource = new File(config2);
				state = SpiderConfigLoader.load(configSource, state);
			} else {
				// Use the default config
				state = configManager.resolveState(state);
			}
		} catch (IOException | ClassNotFoundException | NewerConfigVersionException e) {
			// Ignore exceptions
		}

		// After a load failure this is still the state built before the failing call, so callers
		// get defaults rather than an exception.
		return state;
	}
}

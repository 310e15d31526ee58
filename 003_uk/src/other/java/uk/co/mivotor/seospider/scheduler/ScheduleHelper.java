/*
 * Works out when a scheduled task next runs, and loads the crawl configuration a task names,
 * falling back to a default state when it can't.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import seo.spider.config.ConfigLoader;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.persistence.state.StateLoadException;
import uk.co.mivotor.seospider.scheduler.Schedule.Interval;

public final class ScheduleHelper {

  /**
   * Determines the next run time for the specified task
   *
   * @param task Task to generate next run time for
   * @return The next run time
   * @see LocalDateTime
   */
  public static LocalDateTime nextRunTime(final Task task) {
    // Both times are system-zone wall-clock values, so the interval arithmetic below works on
    // local dates and times.
    final LocalDateTime start = LocalDateTime.ofInstant(task.getSchedule().getStartInstant(), ZoneId.systemDefault());
    final LocalDateTime now = LocalDateTime.now();
    final LocalDateTime next;
    final Interval interval = task.getSchedule().getInterval();
    // A start still in the future is returned as is for every interval. ONCE returns the start
    // even when it has already passed.
    if (interval == Interval.ONCE || start.isAfter(now)) {
      next = start;
    } else if (Interval.DAILY == interval) {
      // until counts whole elapsed days, so the result lies after now. With a 09:00 start and now
      // three days and five hours later, 3 + 1 gives 09:00 tomorrow. At exactly three days it
      // still yields day four.
      next = start.plusDays(start.until(now, ChronoUnit.DAYS) + 1);
    } else if (Interval.WEEKLY == interval) {
      next = start.plusWeeks(start.until(now, ChronoUnit.WEEKS) + 1);
    } else if (Interval.MONTHLY == interval) {
      next = start.plusMonths(start.until(now, ChronoUnit.MONTHS) + 1);
    } else {
      // Reached for any other interval value, including null once the start has passed.
      throw new IllegalStateException("Unexpected interval: " + interval);
    }

    return next;
  }

  public static SpiderConfigPersistableState loadTaskState(final Task task, final SpiderConfig config) {
    return loadStateOrDefault(config.getLoader().getConfigPath(), task.getConfig(), config);
  }

  /**
   * configName must not be null. The starting state, built from the current exclude manager, is
   * what comes back when loading throws one of the caught exceptions.
   */
  public static SpiderConfigPersistableState loadStateOrDefault(final Path configPath, final String configName, final SpiderConfig config) {
    final ConfigLoader loader = new ConfigLoader(configPath);
    SpiderConfigPersistableState taskState = new SpiderConfigPersistableState(config.getState().getExcludeManager());
    try {
      // An empty name, or one that fails file-name validation, loads the loader's default state.
      // Any other name is used directly as a file path.
      if (configName.isEmpty() || !TaskValidator.validateConfigFileName(configName).getPassed()) {
        taskState = loader.loadDefaultState();
      } else {
        final File configFile = new File(configName);
        taskState = ConfigLoader.loadState(configFile);
      }
    } catch (final IOException | ClassNotFoundException | StateLoadException ignored) {
    }
    return taskState;
  }

}

package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import seo.spider.config.ConfigProvider;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderConfigStore;
import uk.co.mivotor.seospider.f.b.ConfigLoadException;

/**
 * Computes a task's next run time from its Schedule, and finds the spider config a task or input
 * string should use, keeping defaults when loading fails.
 */
public final class SchedulerUtils {
  public static LocalDateTime nextRun(ScheduledTask task) {
    // Start and now are both local to the system zone, so periods are counted in wall-clock time.
    LocalDateTime start = LocalDateTime.ofInstant(task.getSchedule().getStart(), ZoneId.systemDefault());
    LocalDateTime now = LocalDateTime.now();
    Schedule$Interval mode = task.getSchedule().getInterval();

    LocalDateTime next;
    // A ONCE task returns its start even when that is already past.
    if (Schedule$Interval.ONCE == mode || start.isAfter(now)) {
      next = start;
    } else if (Schedule$Interval.DAILY == mode) {
      // until counts whole days only: start Mon 09:00 and now Wed 15:00 give 2, so next is Thu
      // 09:00.
      long days = start.until(now, ChronoUnit.DAYS);
      next = start.plusDays(days + 1);
    } else if (Schedule$Interval.WEEKLY == mode) {
      long weeks = start.until(now, ChronoUnit.WEEKS);
      next = start.plusWeeks(weeks + 1);
    } else if (Schedule$Interval.MONTHLY == mode) {
      long months = start.until(now, ChronoUnit.MONTHS);
      // Counting from the start keeps the day of month: starting Jan 31 gives Feb 28 or 29, then
      // Mar 31.
      next = start.plusMonths(months + 1);
    } else {
      throw new IllegalStateException("Unexpected interval: " + mode);
    }

    return next;
  }

  public static SpiderConfigPersistableState configFor(ScheduledTask task, ConfigProvider provider) {
    return configFor(provider.getStorage().getPath(), task.getName(), provider);
  }

  public static SpiderConfigPersistableState configFor(
      Path homeDir,
      String inputString,
      ConfigProvider provider
  ) {
    var baseConfigPersister = new SpiderConfigStore(homeDir);
    var config = new SpiderConfigPersistableState(provider.getDefaults().getPath());

    // config is reassigned only after a load returns, so any of the three caught exceptions leaves
    // the defaults state.
    try {
      // A non-empty input that validates as a source is loaded as a config file; empty or invalid
      // input falls back to the store in homeDir.
      if (!inputString.isEmpty()) {
        var validator = SourceValidators.of(inputString);
        if (validator.isValid()) {
          config = SpiderConfigStore.load(new File(inputString));
        } else {
          config = baseConfigPersister.load();
        }
      } else {
        config = baseConfigPersister.load();
      }
    } catch (IOException | ClassNotFoundException | ConfigLoadException ignored) {
      // keep the default state when loading fails
    }

    return config;
  }

}

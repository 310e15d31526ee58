/*
 * Picks the scheduler for the running environment. A sandboxed environment gets the in-memory
 * scheduler before any OS is checked; after that, macOS, Windows and Linux each get their own
 * implementation.
 */
package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.lang3.SystemUtils;

import uk.co.mivotor.seospider.scheduler.cron.CronScheduler2;
import uk.co.mivotor.seospider.scheduler.base.LaunchdScheduler;
import uk.co.mivotor.seospider.scheduler.task.SchtasksTaskManager;
import uk.co.mivotor.utils.utils.Environment;

public final class SchedulerFactory {

  public static AbstractScheduler create() {
    AbstractScheduler manager = null;
    if (Environment.isSandboxed()) {
      manager = new InMemoryScheduler();
    } else if (SystemUtils.IS_OS_MAC) {
      manager = new LaunchdScheduler();
    } else if (SystemUtils.IS_OS_WINDOWS) {
      manager = new SchtasksTaskManager();
    } else if (SystemUtils.IS_OS_LINUX) {
      manager = new CronScheduler2();
    }
    // Null when no branch matches, so callers must handle an unrecognised OS.
    return manager;
  }

}

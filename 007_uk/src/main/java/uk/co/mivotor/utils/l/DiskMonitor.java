/*
 * Polls the usable space of one directory's partition every five seconds on a single named
 * background thread and passes each reading, wrapped in a DiskUsage, to the listener. start and
 * stop manage the executor, and the listener is called on that thread.
 */
package uk.co.mivotor.utils.l;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DiskMonitor
{
  private final DiskUsageListener listener;
  private final File file;
  private ScheduledExecutorService executor;

  public DiskMonitor(DiskUsageListener listener, Path directory)
  {
    this.listener = listener;
    this.file = directory.toFile();
  }

  public final void start()
  {
    if (executor == null) {
      executor = Executors.newScheduledThreadPool(1,
          new uk.co.mivotor.utils.V.NamedThreadFactory("DiskMonitor"));
    }

    // Each call schedules another task on the same executor, and the first check runs immediately.
    executor.scheduleAtFixedRate(this::checkDisk, 0, 5, TimeUnit.SECONDS);
  }

  public final void stop() {
    if (executor != null) {
      executor.shutdown();
      executor = null;
    }
  }

  final void checkDisk()
  {
    long available = file.getUsableSpace();
    DiskUsage diskUsage = new DiskUsage(available);
    listener.onDiskUsage(diskUsage);
  }
}

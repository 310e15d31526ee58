/*
 * Polls the usable space of a storage path every five seconds on one named thread and passes each
 * reading to a listener as a DiskUsage. start creates the scheduler when it is absent, and stop
 * shuts it down and clears it, so the monitor can be started again after stopping.
 */
package uk.co.mivotor.utils.disk;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.threading.NamedThreadFactory;

public final class DiskMonitor {

  private static final int POLL_INTERVAL_SECONDS = 5;

  private final DiskUsageListener listener;
  private final File file;
  private ScheduledExecutorService executor;

  public DiskMonitor(AsyncDiskUsageListener listener, Path storagePath) {
    this.listener = listener;
    this.file = storagePath.toFile();
  }

  public void start() {
    if (this.executor == null) {
      this.executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("DiskMonitor"));
    }
    // A zero initial delay makes the first poll run at once, and every call to start schedules
    // another repeating poll.
    this.executor.scheduleAtFixedRate(this::poll, 0, POLL_INTERVAL_SECONDS, TimeUnit.SECONDS);
  }

  public void stop() {
    if (this.executor != null) {
      this.executor.shutdown();
      this.executor = null;
    }
  }

  void poll() {
    // File#getUsableSpace returns space available to the JVM considering any set quotas
    long freeSpace = file.getUsableSpace();
    listener.onEvent(new DiskUsage(freeSpace));
  }

}

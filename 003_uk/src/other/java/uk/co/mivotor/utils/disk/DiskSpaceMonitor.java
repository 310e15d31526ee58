package uk.co.mivotor.utils.disk;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import uk.co.mivotor.utils.concurrent.NamedThreadFactory;

/**
 * Periodically samples the usable space of the file system holding a given path.
 */
public final class DiskSpaceMonitor {

    /**
     * How often, in seconds, to sample the free disk space.
     */
    private static final int SAMPLE_INTERVAL_SECONDS = 5;

    private final File file;
    private final DiskUsageListener listener;
    private ScheduledExecutorService executor;

    /**
     * @param listener listener to receive disk usage updates.
     * @param path     path representing a file on the file system
     */
    public DiskSpaceMonitor(AsyncDiskUsageListener listener, Path path) {
        this.listener = listener;
        this.file = path.toFile();
    }

    public final void start() {
        if (executor == null) {
            executor = Executors.newScheduledThreadPool(1, new NamedThreadFactory("DiskMonitor"));
        }
        // The first sample runs immediately. Calling start twice without stop schedules a second
        // sampling task on the same executor.
        executor.scheduleAtFixedRate(this::sample, 0L, SAMPLE_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public final void stop() {
        if (executor != null) {
            executor.shutdown();
            // Cleared so a later start builds a new executor; shutdown lets a running sample
            // finish but starts no new ones.
            executor = null;
        }
    }

    final void sample() {
        // Space usable by this JVM; 0 when the path does not name a partition.
        long free = file.getUsableSpace();
        DiskUsage usage = new DiskUsage(free);
        listener.onDiskUsage(usage);
    }
}

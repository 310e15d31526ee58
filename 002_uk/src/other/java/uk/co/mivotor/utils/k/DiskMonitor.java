/*
 * Polls the usable space of the database path's file system every five seconds on one scheduler
 * thread and passes each reading to the listener; stop shuts the scheduler down and clears it, so
 * a later start builds a new one.
 */
package uk.co.mivotor.utils.k;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Checks the user's disk space at a fixed interval.
 */
public final class DiskMonitor {

	private static final int INTERVAL_SECONDS = 5;

	private final DiskSpaceListener listener;
	private final File root;
	private ScheduledExecutorService scheduler;

	/**
	 * Constructor.
	 */
	public DiskMonitor(final AsyncDiskSpaceListener frontEnd, final Path databasePath) {
		listener = frontEnd;
		root = databasePath.toFile();
	}

	/**
	 * Starts monitoring the disk.
	 */
	public void start() {
		if (scheduler == null) {
			scheduler = Executors.newScheduledThreadPool(
				1, new uk.co.mivotor.utils.U.id1986286646("DiskMonitor")
			);
		}
		// The first check runs at once; calling start again without stop adds a second task to the
		// same scheduler.
		scheduler.scheduleAtFixedRate(this::check, 0, INTERVAL_SECONDS, TimeUnit.SECONDS);
	}

	/**
	 * Stops monitoring the disk.
	 */
	public void stop() {
		if (scheduler != null) {
			scheduler.shutdown();
			scheduler = null;
		}
	}

	void check() {
		final id406866189 space = new id406866189(root.getUsableSpace());
		listener.onUpdate(space);
	}
}

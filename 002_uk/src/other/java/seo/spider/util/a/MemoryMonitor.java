/*
 * Samples memory usage on one background thread every 500 ms and treats any drop from the previous
 * reading as a garbage collection. It keeps the last ten post-drop readings. Each sample updates
 * the overall and post-collection peaks and averages the history once it is full. It then writes a
 * CSV row when a writer is open and hands a MemoryUsage snapshot to the listener. start must run
 * before samples flow, and stop shuts the executor and closes the CSV; reset clears the counters
 * without touching either.
 */
package seo.spider.util.a;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.queue.CircularFifoQueue;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1970062486;

public class MemoryMonitor {

	private static final Logger LOGGER = LogManager.getLogger(MemoryMonitor.class);

	// Number of post-GC readings kept for averaging.
	private static final int HISTORY_SIZE = 10;
	/**
	 * Delay counted from the end of one sample to the start of the next, since sample reschedules
	 * itself rather than running at a fixed rate.
	 */
	private static final int SAMPLE_INTERVAL_MS = 500;
	private static final int THREAD_POOL_SIZE = 1;

	// Keeps a CSV record of memory activity.
	private static final String CSV_FILE_NAME = "mem_stats.csv";

	private final MemoryUsageListener listener;
	private final Path statsDir;
	private ScheduledExecutorService executor;
	private PrintWriter csvWriter;

	private int gcCurrentMemoryUsage = 0;
	/**
	 * Previous sample's reading, so that a drop can be spotted.
	 */
	private int gcLastReadMemUsage = 0;
	private int gcPeakUsage = 0;
	private int peakUsage = 0;
	private int tick = 0;

	/**
	 * Oldest readings fall out once ten are held, so the average covers the ten most recent
	 * post-collection readings.
	 */
	private Queue<Integer> gcUsageHistory = new CircularFifoQueue<>(HISTORY_SIZE);

	public MemoryMonitor(final Path statsDir, final MemoryUsageListener listener) {
		this.listener = listener;
		this.statsDir = statsDir;
	}

	public final void start() {
		// The guard stops a second start from creating another executor and another sampling
		// chain; the first sample runs with zero delay.
		if (executor == null) {
			executor = Executors.newScheduledThreadPool(THREAD_POOL_SIZE,
					new uk.co.mivotor.utils.U.id1986286646("MemoryMonitor"));
			executor.schedule(this::sample, 0, TimeUnit.MILLISECONDS);
		}
		// Only perform stats writing on trace logging.
		if (LOGGER.isTraceEnabled()) {
			final Path csvPath = statsDir.resolve(CSV_FILE_NAME);
			try {
				// FileOutputStream overwrites any existing file; a failure is only logged, which
				// leaves csvWriter null so sample writes no rows.
				csvWriter = new PrintWriter(
						new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(csvPath.toFile()))));
				csvWriter.println("tick,current,peak,gcAvg,gcPeak,hasGarbageCollected");
			} catch (final FileNotFoundException e) {
				LOGGER.error("Failed to create csv stats writer {}", e, e);
			}
		}
	}

	public final void stop() {
		if (executor != null) {
			executor.shutdown();
			// Clearing the field lets a later start create a fresh executor.
			executor = null;
		}
		if (csvWriter != null) {
			csvWriter.flush();
			csvWriter.close();
			csvWriter = null;
		}
	}

	/**
	 * Only counters and history are cleared, so the running sampler continues from zero peaks.
	 */
	public final void reset() {
		gcCurrentMemoryUsage = 0;
		gcLastReadMemUsage = 0;
		gcPeakUsage = 0;
		peakUsage = 0;
		tick = 0;
		gcUsageHistory.clear();
	}

	@Override
	public String toString() {
		return "MemoryMonitor [mGcCurrentMemoryUsage=" + gcCurrentMemoryUsage + "%, mGcLastReadMemUsage="
				+ gcLastReadMemUsage + "%, mGcPeakUsage=" + gcPeakUsage + "%, mPeakUsage=" + peakUsage + "%]";
	}

	private void sample() {
		final int currentMemUsage = id1970062486.id142006137();
		peakUsage = Math.max(peakUsage, currentMemUsage);

		final boolean hasGarbageCollected = currentMemUsage < gcLastReadMemUsage;

		// Detect garbage collection by a drop in memory usage.
		if (hasGarbageCollected) {
			LOGGER.debug("GC detected: Changed from {} to {}", gcLastReadMemUsage, currentMemUsage);
			// Example: a previous reading of 62 and a current one of 48 records 48 as a
			// post-collection reading and may raise gcPeakUsage.
			gcCurrentMemoryUsage = currentMemUsage;
			gcPeakUsage = Math.max(gcPeakUsage, currentMemUsage);
			gcUsageHistory.add(gcCurrentMemoryUsage);
		}

		// Averages the HISTORY_SIZE values in the GC Current Memory. Don't consider the averaged value if under 3
		// samples, and don't produce a change if under HISTORY_SIZE samples.
		int averageMemUsage = 0;
		// The second test already covers the first, so the result stays 0 until ten collections
		// are held. Example: ten readings summing to 445 average 44.5, which Math.round turns into
		// 45.
		if (gcUsageHistory.size() < 3 || gcUsageHistory.size() < HISTORY_SIZE) {
			averageMemUsage = 0;
		} else {
			averageMemUsage = (int) Math.round(gcUsageHistory.stream().mapToDouble(d -> d).average().orElse(0.00));
		}

		LOGGER.debug(
				"currentMemUsage: {}%, mPeakUsage: {}%, hasGarbageCollected: {}, averageMemUsage:{}%, mGcLastReadMemUsage:{}%, mGcPeakUsage: {}%, mGcCurrentMemUsageHistory:{}",
				currentMemUsage, peakUsage, hasGarbageCollected, averageMemUsage, gcLastReadMemUsage, gcPeakUsage,
				gcUsageHistory);

		// Stored after the comparison, so the next sample compares against this reading.
		gcLastReadMemUsage = currentMemUsage;

		if (csvWriter != null) {
			// tick advances only while a writer exists, so it counts the rows written.
			csvWriter.println(tick++ + "," + currentMemUsage + "," + peakUsage + "," + averageMemUsage + ","
					+ gcPeakUsage + "," + hasGarbageCollected);
		}

		// The history is copied, so later changes to the queue never reach the listener.
		listener.onMemoryUsage(new MemoryUsage(averageMemUsage, gcPeakUsage, new ArrayList<>(gcUsageHistory)));

		// Rescheduling only at the end means runs never overlap.
		executor.schedule(this::sample, SAMPLE_INTERVAL_MS, TimeUnit.MILLISECONDS);
	}

}

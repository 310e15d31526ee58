package seo.spider.util.memory;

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

import uk.co.mivotor.utils.threading.NamedThreadFactory;

/**
 * Samples heap use every 500 ms and reports a moving average of readings taken just after a drop.
 */
public class MemoryMonitor {

	private static final Logger logger = LogManager.getLogger(MemoryMonitor.class);

	/** number of cycles to measure */
	private static final int HISTORY_SIZE = 10;

	/** duration in ms between scans */
	private static final int INTERVAL_MS = 500;

	/** number of threads required for executor */
	private static final int POOL_SIZE = 1;

	private static final String STATS_FILE_NAME = "mem_stats.csv";

	private final MemoryListener listener;
	private final Path directory;

	private ScheduledExecutorService executor;
	private PrintWriter csvWriter;
	private int currentUsage = 0;
	private int lastReadUsage = 0;
	private int gcPeakUsage = 0;
	private int peakUsage = 0;
	private int csvRow = 0;

	private Queue<Integer> usageHistory = new CircularFifoQueue<>(HISTORY_SIZE);

	public MemoryMonitor(Path outputDirectory, MemoryListener listener) {
		this.listener = listener;
		this.directory = outputDirectory;
	}

	public final void start() {
		if (executor == null) {
			executor = Executors.newScheduledThreadPool(POOL_SIZE, new NamedThreadFactory("MemoryMonitor"));
			// Runs never overlap and the interval counts from the end of a run; stop's shutdown
			// cancels the next run.
			executor.scheduleWithFixedDelay(this::sample, 0, INTERVAL_MS, TimeUnit.MILLISECONDS);
		}

		// log stats to csv for level TRACE
		if (logger.isTraceEnabled()) {
			// The CSV writer is opened only while TRACE logging is enabled; start() opens it again
			// each time it is called.
			final Path statsPath = directory.resolve(STATS_FILE_NAME);
			try {
				csvWriter = new PrintWriter(new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(statsPath.toFile()))));
				csvWriter.println("tick,current,peak,gcAvg,gcPeak,hasGarbageCollected");
			} catch (final FileNotFoundException e) {
				logger.error("Failed to create csv stats writer {}", e, e);
			}
		}
	}

	public final void stop() {
		// Nulling the executor lets start() create a new one later.
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}

		if (csvWriter != null) {
			csvWriter.flush();
			csvWriter.close();
			csvWriter = null;
		}
	}

	public final void reset() {
		currentUsage = 0;
		lastReadUsage = 0;
		gcPeakUsage = 0;
		peakUsage = 0;
		csvRow = 0;
		usageHistory.clear();
	}

	@Override
	public String toString() {
		return "MemoryMonitor [mGcCurrentMemoryUsage=" + currentUsage + "%, mGcLastReadMemUsage=" + lastReadUsage + "%, mGcPeakUsage=" + gcPeakUsage + "%, mPeakUsage=" + peakUsage + "%]";
	}

	private void sample() {

		// get our current memory usage percentage
		final int currentMemUsage = uk.co.mivotor.utils.utils.MemoryUsage.usedPercent();

		// record the highest usage scanned
		peakUsage = Math.max(peakUsage, currentMemUsage);

		// check for gc
		boolean hasGarbageCollected;
		// A drop since the last reading is taken as a collection; only post-collection values
		// enter the history.
		if (hasGarbageCollected = currentMemUsage < lastReadUsage) {
			logger.debug("GC detected: Changed from {} to {}", lastReadUsage, currentMemUsage);
			// set as current
			currentUsage = currentMemUsage;
			// record the highest peak seen during gc
			gcPeakUsage = Math.max(gcPeakUsage, currentMemUsage);
			usageHistory.add(currentUsage);
		}

		// average the last HISTORY_SIZE readings once the history is full
		int averageMemUsage = 0;
		// The average stays 0 until ten collections have been recorded.
		if (usageHistory.size() >= 3 && usageHistory.size() >= HISTORY_SIZE) {
			averageMemUsage = (int) Math.round(usageHistory.stream().mapToDouble(Integer::intValue).average().orElse(0));
		}

		logger.debug("currentMemUsage: {}%, mPeakUsage: {}%, hasGarbageCollected: {}, averageMemUsage:{}%, mGcLastReadMemUsage:{}%, mGcPeakUsage: {}%, mGcCurrentMemUsageHistory:{}", currentMemUsage, peakUsage, hasGarbageCollected, averageMemUsage, lastReadUsage, gcPeakUsage, usageHistory);

		// update last read
		lastReadUsage = currentMemUsage;

		// write a csv stats row
		if (csvWriter != null)
			csvWriter.println(csvRow++ + "," + currentMemUsage + "," + peakUsage + "," + averageMemUsage + "," + gcPeakUsage + "," + hasGarbageCollected);

		// notify listener
		listener.onSample(new MemoryUsage(averageMemUsage, gcPeakUsage, new ArrayList<>(usageHistory)));
	}

}

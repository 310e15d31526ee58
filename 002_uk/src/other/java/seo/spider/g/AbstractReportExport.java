/*
 * Runs a report export on the calling thread and writes one output per segment. The first is
 * always the base SegmentInfo.id1986286646_2 output. When segments are enabled and some are
 * configured, each configured segment follows, then SegmentInfo.id142006137_2. For each segment,
 * the export picks the file and writer name, starts the monitor, reports the title, hands row
 * writing to writeSegment, and reports flushing while the writer closes. Cancelling interrupts the
 * registered worker thread through requestCancel. Subclasses call checkInterrupted so that an
 * interrupt surfaces as InterruptedException, which the cancellation branch of run handles.
 */
package seo.spider.g;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

/**
 * Base class for report exports that support segmented output.
 */
abstract class AbstractReportExport<C extends id1702790497> implements Runnable, seo.spider.util.a.id185793919,
	uk.co.mivotor.utils.utils.id762949364 {

	private static final Logger LOG = LogManager.getLogger(AbstractReportExport.class);

	/**
	 * Not final, so a subclass can set it before run. When false, only the base output is written.
	 */
	protected boolean segmentsEnabled;
	protected final String title;
	protected final C context;
	private final String name;
	private final uk.co.mivotor.utils.q.id142006137 cleanup;
	/**
	 * Set after a segment's rows are written, so the memory check stops cancelling once only
	 * flushing remains; reset when each segment starts and in finally.
	 */
	private volatile boolean running;
	/**
	 * The thread inside run. It is read and written only under this object's lock, and it is null
	 * before run and after it ends.
	 */
	private Thread worker;
	/**
	 * requestCancel overwrites this before it interrupts the worker, so the cancellation branch in
	 * run reports the reason that caused the interrupt.
	 */
	private uk.co.mivotor.seospider.l.id406866189 cancelReason = uk.co.mivotor.seospider.l.id406866189.id142006137_2;
	private final seo.spider.util.a.id1986286646 monitor;
	private final Path outputPath;

	private AbstractReportExport(String name, C context, String title) {
		this.name = name;
		this.context = context;
		// Kept as a lambda so the context call runs only in the cancellation branch.
		cleanup = () -> context.id().id945878610().id185793919();
		this.title = title;
		outputPath = context.id406866189().id406866189().id().id185793919();
		// The monitor watches outputPath and is given this export, whose memory callback below can
		// request a cancel.
		monitor = new seo.spider.util.a.id1986286646(outputPath, this);
	}

	protected AbstractReportExport(String name, C context) {
		this(name, context,
			uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.writing_report_to_file.progress", name, context.id1986286646().getName()));
	}

	@Override
	public final void run() {
		// Registering first means a cancel that arrives during setup interrupts this thread
		// instead of only reporting its reason.
		registerWorker();
		var stopwatch = new StopWatch();
		stopwatch.id1986286646();
		context.id185793919().id1986286646(this);
		try {
			var segments = new ArrayList<SegmentInfo>();
			segments.add(SegmentInfo.id1986286646_2);
			List<SegmentInfo> configuredSegments;
			// The configured list is fetched only when segmentsEnabled is true, because &&
			// short-circuits.
			if (segmentsEnabled && !(configuredSegments = context.id().id1432038781().id572566409().id185793919()).isEmpty()) {
				segments.addAll(configuredSegments);
				segments.add(SegmentInfo.id142006137_2);
			}

			// Each segment's writer is closed by try-with-resources before the next segment
			// starts, so outputs are written one after another.
			for (var segment : segments) {
				uk.co.mivotor.utils.M.id1986286646 output = segmentOutput(segment);
				try (uk.co.mivotor.utils.t.id247932021 writer =
					     uk.co.mivotor.utils.t.id.id1986286646(outputPath, output, segmentName(name, segment))) {
					monitor.id1986286646();
					// While false, a memory reading above 95 cancels the export. It is set to true
					// once the rows are written, so the flush during close is not cancelled.
					running = false;
					context.id185793919().id1986286646(new seo.spider.spider.id1524435892(this.title));
					writeSegment(segment, writer);
					running = true;
					context.id185793919().
						id1986286646(new seo.spider.spider.id1524435892(uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.progress.flushing_output")));
				}
			}

			finish(stopwatch, "");
		}
		catch (uk.co.mivotor.utils.t.id499292051 ex) {
			// This exception type still counts as a completion, and its message is passed to
			// finish instead of an empty string.
			LOG.info("Success with exception {}", ex, ex);
			finish(stopwatch, ex.getMessage());
		}
		catch (InterruptedException | uk.co.mivotor.db.utils.id1088717679 ex) {
			// Unregistering first makes any later cancel request report its reason rather than
			// interrupt. The interrupt flag is set again at the end because checkInterrupted
			// cleared it.
			unregisterWorker();
			LOG.info("{} has been cancelled", name);
			context.id185793919().id1986286646(cancelReason);
			cleanupTemp();
			cleanup.call();
			Thread.currentThread().interrupt();
		}
		catch (Exception ex) {
			// Unlike cancellation, a failure reports the localized message and skips the cleanup
			// callback.
			unregisterWorker();
			LOG.warn(() -> "Failed to write " + name + " " + ex, ex);
			context.id185793919().id1986286646(new id852156982(ex.getLocalizedMessage()));
			cleanupTemp();
		}
		finally {
			monitor.id142006137();
			running = false;
		}
	}

	// Segment exports go next to the main output file, with the segment name appended
	private uk.co.mivotor.utils.M.id1986286646 segmentOutput(SegmentInfo segment) {
		// For a main file report.csv and a formatted segment name X, the segment file is
		// report_X.csv in the same directory. A file with no extension, such as report, gives
		// report_X.
		uk.co.mivotor.utils.M.id1986286646 output = context.id142006137();
		if (!segment.equals(SegmentInfo.id1986286646_2)) {
			Path path = context.id142006137().id1986286646().toPath();
			String baseName = FilenameUtils.getBaseName(path.getFileName().toString());
			String extension = FilenameUtils.getExtension(path.getFileName().toString());
			String segmentFileName = baseName + "_" + seo.spider.ui.id1434253325.id1986286646(segment.id142006137());
			if (!extension.isBlank()) {
				segmentFileName = segmentFileName + "." + extension;
			}
			File segmentFile = path.getParent().resolve(segmentFileName).toFile();
			output = uk.co.mivotor.utils.M.id1986286646.id1986286646(context.id142006137())
				.id1986286646(segmentFile).id1986286646();
		}
		return output;
	}

	private static String segmentName(String name, SegmentInfo segment) {
		String result = name;
		// Uses the same suffix rule as segmentOutput, so the writer name matches the file name.
		if (!segment.equals(SegmentInfo.id1986286646_2)) {
			result = result + "_" + seo.spider.ui.id1434253325.id1986286646(segment.id142006137());
		}
		return result;
	}

	private void finish(StopWatch stopwatch, String message) {
		// The duration is taken before unregistering and notifying, so it covers only the work
		// itself.
		StopWatchResult duration = stopwatch.id185793919();
		unregisterWorker();
		context.id185793919().id1986286646(message);
		LOG.info("Completed writing {} in {}", name, duration);
	}

	@Override
	public final void cancel() {
		requestCancel(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
	}

	@Override
	public void id1986286646(seo.spider.util.a.id142006137 memoryEvent) {
		// A reading of 96 cancels the export, but 95 does not.
		if (!running && memoryEvent.id1986286646() > 95) {
			requestCancel(uk.co.mivotor.seospider.l.id406866189.id1986286646(
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("cancellation.reason.memory.report")));
		}
	}

	protected abstract void writeSegment(SegmentInfo segment, uk.co.mivotor.utils.t.id247932021 writer) throws InterruptedException;

	@SneakyThrows
	protected static final void checkInterrupted(uk.co.mivotor.utils.t.id247932021 writer) {
		if (Thread.interrupted()) {
			writer.id142006137();
			throw new InterruptedException("Cancelled");
		}
	}

	private void cleanupTemp() {
		// The output file is deleted only when the output's flag is set.
		if (context.id142006137().id()) {
			uk.co.mivotor.utils.y.id499292051.id406866189(context.id142006137().id1986286646());
		}
	}

	private synchronized void registerWorker() {
		worker = Thread.currentThread();
	}

	private synchronized void unregisterWorker() {
		worker = null;
	}

	/**
	 * Synchronized with registerWorker and unregisterWorker, so the null check and the interrupt
	 * see the same worker.
	 */
	private synchronized void requestCancel(uk.co.mivotor.seospider.l.id406866189 reason) {
		LOG.info("Requested cancel of {}, reason: {}", name, reason.id142006137());
		if (worker != null) {
			cancelReason = reason;
			worker.interrupt();
		}
		else {
			context.id185793919().id1986286646(reason);
		}
	}
}

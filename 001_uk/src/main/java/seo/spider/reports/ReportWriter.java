/*
 * Runs one report export as a cancellable task. run validates, builds the list of segments and,
 * for each one, opens an output writer and calls the subclass's writeSegment. A memory monitor
 * reports samples while a segment is written and can cancel the run; cancel interrupts the thread
 * that markRunThread recorded. An InterruptedException or DatabaseRuntimeException is handled as a
 * cancel: it reports the cancel reason, deletes spreadsheet output and reinitialises storage. Any
 * other failure is reported as a failure message. get exposes the output location as the task's
 * result.
 */
package seo.spider.reports;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import lombok.SneakyThrows;
import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SegmentInfo;
import seo.spider.spider.TaskUpdate;
import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;
import seo.spider.ui.AbstractBulkExporter;
import seo.spider.util.memory.MemoryListener;
import seo.spider.util.memory.MemoryMonitor;
import seo.spider.util.memory.MemoryUsage;
import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.cli.ResultSupplier;
import uk.co.mivotor.utils.export.ColumnLimitException;
import uk.co.mivotor.utils.export.HeaderEnsuringWriter;
import uk.co.mivotor.utils.export.ReportWriterFactory;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.ValidationResult;

abstract class ReportWriter<T extends ReportContext> implements Runnable, MemoryListener, ResultSupplier, Cancellable
{
    private static final Logger LOGGER = LogManager.getLogger(ReportWriter.class);
    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss");
    protected final String jobName;
    protected final T context;
    /**
     * When true, run also writes one file per configured segment plus the none segment; the crawl
     * timestamp column itself depends on the output store's isAutoOpen, not on this flag.
     */
    protected boolean appendCrawlTimestamp;
    private final String reportName;
    private final Action cancelCallback;
    /**
     * Samples memory usage for the internal URL directory from the spider config and passes each
     * sample to onSample; it is started for each segment and stopped in run's finally block.
     */
    private final MemoryMonitor fileWriter;
    /**
     * False while writeSegment runs and true from its return until the writer closes; onSample
     * cancels only while it is false, and volatile makes the run thread's latest write visible to
     * that read.
     */
    private volatile boolean writing;
    /**
     * Set by cancel just before interrupting and reported when run catches the interruption; it
     * stays UNDEFINED if the interruption did not come through cancel.
     */
    private CancelReason cancelReason = CancelReason.UNDEFINED;
    /**
     * Guarded by the instance lock; set when run starts and cleared on completion, cancel or
     * failure, so cancel can tell whether to interrupt or only report.
     */
    private Thread runThread;

    protected ReportWriter(String name, T context)
    {
        // The progress job name is built from the report name and the output file's name.
        this(name, context, translate("report.writing_report_to_file.progress", name, context.getOutputFile().getName()));
    }

    private ReportWriter(String name, T context, String jobName)
    {
        reportName = name;
        this.context = context;
        // Reinitialises the report storage after a cancelled run.
        cancelCallback = () -> context.getReportData().getStorage().init();
        this.jobName = jobName;
        var pathForMemoryMonitor = context.getResults().getSpiderConfig().getInternalUrlSettings().getDirectory();
        fileWriter = new MemoryMonitor(pathForMemoryMonitor, this);
    }

    @Override
    public final void run()
    {
        // Recorded first, so a cancel that arrives during validation already interrupts this
        // thread.
        markRunThread();
        StopWatch timer = new StopWatch();
        timer.start();
        context.getProgressListener().visit(this);

        try
        {
            // Validation runs only when the context has link data; an invalid result becomes an
            // IOException, which the generic handler below reports as a failure with the message
            // from a second createFinalTask call.
            if (context.hasLinkData() && createFinalTask().isInvalid())
            {
                throw new IOException(createFinalTask().getMessage());
            }

            List<SegmentInfo> segmentsToProcess = new ArrayList<>();
            // The ALL segment is always first and writes to the unmodified output file.
            segmentsToProcess.add(SegmentInfo.ALL_SEGMENT);
            if (appendCrawlTimestamp)
            {
                List<SegmentInfo> segments = context.getReportData().getConfig().getSegmentsConfig().getSegments();
                // Segment files are added only when segments are configured, followed by
                // NONE_SEGMENT; for example, segments A and B give the order ALL, A, B, NONE.
                if (!segments.isEmpty())
                {
                    segmentsToProcess.addAll(segments);
                    segmentsToProcess.add(SegmentInfo.NONE_SEGMENT);
                }
            }

            for (SegmentInfo segmentInfo : segmentsToProcess)
            {
                // each segment other than "all" is written to its own file with the segment name appended
                Supplier<File> fileSupplier = () ->
                {
                    File file = context.getOutputStore().getFile();
                    if (!segmentInfo.equals(SegmentInfo.ALL_SEGMENT))
                    {
                        file = context.getOutputStore().getFile();
                        Path path = file.toPath();
                        String base = FilenameUtils.getBaseName(path.getFileName().toString());
                        String ext = FilenameUtils.getExtension(path.getFileName().toString());
                        // Example: report.csv becomes report_ followed by the sanitized segment
                        // name and then .csv; a file with no extension gets no trailing dot.
                        base += "_" + AbstractBulkExporter.sanitizeName(segmentInfo.getName());
                        if (!ext.isBlank())
                        {
                            base += "." + ext;
                        }
                        Path newPath = path.getParent().resolve(base);
                        file = newPath.toFile();
                    }
                    return file;
                };

                Supplier<String> reportNameSupplier = () ->
                {
                    String name = reportName;
                    if (!segmentInfo.equals((SegmentInfo.ALL_SEGMENT)))
                    {
                        // The report name gets the same suffix as the file name, so each segment's
                        // output is named distinctly.
                        name += "_" + AbstractBulkExporter.sanitizeName(segmentInfo.getName());
                    }
                    return name;
                };

                // The file and the name are passed as suppliers, so they are computed only when
                // they are invoked.
                uk.co.mivotor.utils.export.ReportWriter writer = ReportWriterFactory.createReportWriter(fileSupplier, reportNameSupplier, context.getOutputStore(), context.isExport());
                // For auto-open output, the writer is wrapped in a HeaderEnsuringWriter with the
                // translated column heading and the formatted crawl start time, or an empty string
                // when no start time is recorded.
                uk.co.mivotor.utils.export.ReportWriter finalWriter = context.getOutputStore().isAutoOpen() ?
                        new HeaderEnsuringWriter(writer,
                                translate("exports.outputfolder.append.crawl_start_timestamp_column"),
                                context.getReportData().getPerformanceMonitor().getCrawlStartTime() == null ?
                                        "" :
                                        context.getReportData().getPerformanceMonitor().getCrawlStartTime().format(TIMESTAMP_FORMAT))
                        : writer;

                // Each segment writer is closed before the next segment starts, and it is also
                // closed when writeSegment throws.
                try (finalWriter)
                {
                    writing = false;
                    fileWriter.start();
                    context.getProgressListener().visit(new TaskUpdate(jobName));
                    writeSegment(segmentInfo, finalWriter);
                    // Set only after writeSegment returns, so a low-memory sample no longer
                    // cancels while the writer is being closed.
                    writing = true;
                    context.getProgressListener().visit(new TaskUpdate(translate("report.progress.flushing_output")));
                }
            }
            logCompletion(timer, "");
        }
        catch (ColumnLimitException e)
        {
            // Hitting the column limit counts as success: it is logged, and its message becomes
            // the completion notification.
            LOGGER.info("Success with exception {}", e, e);
            logCompletion(timer, e.getMessage());
        }
        catch (InterruptedException | DatabaseRuntimeException e)
        {
            // Both interruption and a database error are treated as a cancel; the visitor receives
            // whatever reason cancel stored, or UNDEFINED.
            clearRunThread();
            LOGGER.info("{} has been cancelled", reportName);
            context.getProgressListener().visit(cancelReason);
            deleteTempFile();
            cancelCallback.call();
            // Restores the interrupt flag, which Thread.interrupted in checkCancelled cleared, so
            // code further up the stack can still see it.
            Thread.currentThread().interrupt();
        }
        catch (Exception e)
        {
            clearRunThread();
            LOGGER.warn(() -> "Failed to write " + reportName + " " + e, e);
            context.getProgressListener().visit(new FailureMessage(e.getLocalizedMessage()));
            deleteTempFile();
        }
        finally
        {
            // Runs on every exit path, so the monitor is always stopped when run ends.
            fileWriter.stop();
            writing = false;
        }
    }

    private void logCompletion(StopWatch timer, String notification)
    {
        // The thread is cleared before the notification is sent, so a cancel that arrives
        // afterwards only reports its reason and does not interrupt.
        StopWatchResult result = timer.stop();
        clearRunThread();
        context.getProgressListener().visit(notification);
        LOGGER.info("Completed writing {} in {}", reportName, result);
    }

    protected abstract void writeSegment(SegmentInfo segmentInfo, uk.co.mivotor.utils.export.ReportWriter outputWriter) throws InterruptedException;

    protected abstract ValidationResult createFinalTask();

    /**
     * SneakyThrows lets the checked InterruptedException escape without a throws clause; run
     * catches it as a cancel.
     */
    @SneakyThrows
    protected static void checkCancelled(uk.co.mivotor.utils.export.ReportWriter output)
    {
        // Thread.interrupted also clears the flag; the output is told to discard its contents
        // before the exception unwinds into run's cancel handling.
        if (Thread.interrupted())
        {
            output.discardOutput();
            throw new InterruptedException("Cancelled");
        }
    }

    private void deleteTempFile()
    {
        SaveLocation outputStore = context.getOutputStore();
        // Only spreadsheet output files are deleted; other output types are left in place.
        if (outputStore.isSpreadsheet())
        {
            FileUtils2.deleteFile(outputStore.getFile());
        }
    }

    private synchronized void markRunThread()
    {
        runThread = Thread.currentThread();
    }

    private synchronized void clearRunThread()
    {
        runThread = null;
    }

    @Override
    public final void cancel()
    {
        this.cancel(CancelReason.USER_CANCELLED);
    }

    /**
     * Synchronised with markRunThread and clearRunThread, so runThread cannot change between the
     * null check and the interrupt.
     */
    private synchronized void cancel(CancelReason reason)
    {
        LOGGER.info("Requested cancel of {}, reason: {}", reportName, reason.getMessage());
        if (runThread != null)
        {
            cancelReason = reason;
            runThread.interrupt();
        }
        else
        {
            // When no run is active there is nothing to interrupt, so the reason is reported
            // immediately.
            context.getProgressListener().visit(reason);
        }
    }

    @Override
    public void onSample(MemoryUsage sample)
    {
        // Cancels only while writing is false and usage is above 95, so a usage of exactly 95 does
        // not trigger; for example, a usage of 96 during writeSegment cancels with a low-memory
        // reason.
        if (!writing && sample.getUsage() > 95)
        {
            cancel(CancelReason.lowMemory(translate("cancellation.reason.memory.report")));
        }
    }

    @Override
    public SaveLocation get()
    {
        return context.getOutputStore();
    }
}

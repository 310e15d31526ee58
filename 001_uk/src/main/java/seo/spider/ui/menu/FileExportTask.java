package seo.spider.ui.menu;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Task to perform the export copy
 *
 */
public final class FileExportTask implements Cancellable {
    /**
     * The log object
     */
    private static final Logger logger = LogManager.getLogger(FileExportTask.class);

    /**
     * Executor
     */
    private final Executor executor;

    /**
     * Name of the export
     */
    private final String name;

    /**
     * The source of the file
     */
    private final Path source;

    /**
     * The target save location
     */
    private final Path destination;

    /**
     * The update listener
     */
    private final ReportVisitor listener;

    /**
     * Cancelled
     */
    private boolean cancelled;

    /**
     * @param name the name of the export
     * @param source the source save location
     * @param destination the target save location
     * @param listener the update listener
     */
    private FileExportTask(final String name, final Path source, final Path destination,
            final ReportVisitor listener) {
        this.name = name;
        this.source = source;
        this.destination = destination;
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(name));
        this.listener = listener;
    }

    /**
     * @param name the name of the export
     * @param source the source save location
     * @param listener the update listener
     * @param target the target save location
     */
    public static void start(final String name, final Path source, final ReportVisitor listener,
            final SaveLocation target) {
        // The listener sees the task before any copying starts, so it can hold it and call cancel
        // even while the first chunk is in flight.
        final FileExportTask task = new FileExportTask(name, source, target.getFile().toPath(), listener);
        task.listener.visit(task);
        // Each task owns a single-thread executor, so the copy runs off the caller's thread and
        // one task's chunks never overlap.
        task.executor.execute(() -> task.copyFile());
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /**
     * Copy the source file to the destination
     */
    private void copyFile() {

        // open file input streams for copying
        try (FileInputStream fis = new FileInputStream(source.toFile());
                FileOutputStream fos = new FileOutputStream(destination.toFile());
                final FileChannel inChannel = fis.getChannel();
                final FileChannel outChannel = fos.getChannel()) {

            // number of bytes to copy
            final long total = inChannel.size();
            // Chunk size caps how much is copied between progress updates and cancel checks.
            long bytes = 1024 * 1024; // 1MB
            long done = 0L;
            // A file smaller than one chunk is asked for in one transfer; an empty file skips the
            // loop entirely.
            bytes = Math.min(total, bytes);

            // loop through the bytes to copy
            while (done < total && !cancelled) {

                // transferTo may move fewer bytes than asked, so progress adds the real count and
                // the next call starts from there.
                done += inChannel.transferTo(done, bytes, outChannel);

                // send the update
                listener.visit(new TaskUpdate(
                        Messages.translate("report.exporting.progress", NumberFormat.USER.format(done),
                                NumberFormat.USER.format(total)),
                        (int) done, (int) total));
            }

        } catch (final IOException e) {
            // On failure the listener gets a failure message, and then still gets one of the two
            // closing messages below.
            logger.error(() -> name + " export failed, " + e, e);
            // send failure message
            listener.visit(new FailureMessage(Messages.translate("report.exporting.failed", destination.toString())));
        }

        // The flag is not volatile, so the copy thread may see a cancel late; the loop stops at
        // the next check it sees.
        if (cancelled) {
            listener.visit(CancelReason.USER_CANCELLED);
        } else {
            // An empty string is the closing message when the copy was not cancelled, including
            // after a failure.
            listener.visit("");
        }
    }
}

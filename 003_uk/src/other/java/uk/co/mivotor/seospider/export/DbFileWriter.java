/*
 * Runs one ZipTask per write call on a single named thread, handing the task this writer and the
 * target stream. write reports "Saving" on the caller's thread before submitting, and cancel acts
 * on the most recently submitted task.
 */
package uk.co.mivotor.seospider.export;

import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.apache.commons.lang3.concurrent.ConcurrentUtils;

import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Zips a crawl database file to a stream on a background thread
 */
public final class DbFileWriter implements Cancellable {
    /**
     * These fields are package-private, so ZipTask and other classes in this package can read
     * them.
     */
    final String filePath;
    final Consumer<Progress> progressListener;
    final FileWriterCallback callback;
    /**
     * Starts as a completed future holding null, so calling cancel before any write does nothing.
     */
    private Future<Void> writeTask = ConcurrentUtils.constantFuture(null);
    private ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("DbSeoSpiderFileWriter"));

    public DbFileWriter(String filePath, Consumer<Progress> progressListener, FileWriterCallback callback) {
        this.filePath = filePath;
        this.progressListener = progressListener;
        this.callback = callback;
    }

    public final void write(OutputStream out){
        this.progressListener.accept(new Progress("Saving"));
        ZipTask zipTask = new ZipTask(this, out);
        this.writeTask = executor.submit(zipTask);
    }

    @Override
    public final void cancel() {
        // A task still queued never starts, and a running one has its thread interrupted. Earlier
        // tasks replaced in writeTask are not touched.
        this.writeTask.cancel(true);
    }
}

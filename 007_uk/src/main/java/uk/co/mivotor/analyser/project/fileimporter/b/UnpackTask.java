/*
 * Runs a LogFileUnpacker on the given Executor and reports the outcome to a listener. unpack only
 * queues the work; doUnpack then calls onCancel if this task was cancelled, onComplete with the
 * results otherwise, or onError when unpacking throws an IOException. cleanUp deletes the
 * extracted files, so it belongs after the results have been used.
 */
package uk.co.mivotor.analyser.project.fileimporter.b;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Collection;
import java.util.concurrent.Executor;

import uk.co.mivotor.analyser.project.fileimporter.UnpackingState;

public final class UnpackTask extends uk.co.mivotor.utils.utils.AbstractCancellable {

    private UnpackListener listener = new NoOpListener();
    private final LogFileUnpacker unpacker;

    private final Executor executor;

    public UnpackTask(Path basePath, Executor executor) {
        this.executor = executor;
        unpacker = new LogFileUnpacker(basePath);
    }

    @Override
    public void cancel() {
        super.cancel();
        unpacker.cancel();
    }

    public void setListener(UnpackingState importer) {
        // The unpacker substitutes a no-op for null and returns what it installed, so both hold
        // the same listener.
        listener = unpacker.setListener(importer);
    }

    public void unpack(Collection<File> sources) {
        executor.execute(() -> doUnpack(sources));
    }

    private void doUnpack(Collection<File> sources) {
        try {
            var unpackedFiles = unpacker.unpack(sources);

            // Only cancel on this task sets this; a low-disk stop cancels just the unpacker, which
            // then throws, so it ends in onError.
            if (isCancelled())
                listener.onCancel();
            else
                listener.onComplete(unpackedFiles);

        } catch (IOException e) {
            listener.onError(e);
        }
    }

    public void cleanUp() {
        unpacker.deleteTempDirectory();
    }
}

/*
 * Wraps another callback and passes each of its three notifications to the given executor as a
 * task, so the wrapped callback runs wherever that executor runs its tasks instead of on the
 * calling thread. Each method returns without waiting for the forwarded call.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.Executor;

public class LogZipFileWriterCallbackContextSwitcher implements LogZipFileWriterCallback {

    private final LogZipFileWriterCallback callback;
    private final Executor executor;

    public LogZipFileWriterCallbackContextSwitcher(final LogZipFileWriterCallback callback,
                                                   final Executor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void logZipFileWriterProgressUpdate(Progress progress) {
        executor.execute(() -> callback.logZipFileWriterProgressUpdate(progress));
    }

    @Override
    public void logZipWriteComplete() {
        executor.execute(callback::logZipWriteComplete);
    }

    @Override
    public void logZipWriterFailed(final String errorMessage) {
        executor.execute(() -> callback.logZipWriterFailed(errorMessage));
    }
}

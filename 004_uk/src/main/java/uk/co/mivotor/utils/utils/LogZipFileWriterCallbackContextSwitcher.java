/*
 * Wraps a LogZipFileWriterCallback so that each notice is handed to the given Executor and runs
 * there instead of on the thread that raised it. The wrapped callback gets the same arguments, in
 * whatever order the executor runs the tasks.
 */
package uk.co.mivotor.utils.utils;

import java.util.concurrent.Executor;

public class LogZipFileWriterCallbackContextSwitcher implements LogZipFileWriterCallback {
	private final LogZipFileWriterCallback callback;
	private final Executor executor;

	public LogZipFileWriterCallbackContextSwitcher(LogZipFileWriterCallback callback, Executor executor) {
		this.callback = callback;
		this.executor = executor;
	}

	@Override
	public void logZipFileWriterProgressUpdate(Progress p) {
		// The lambda captures the Progress reference, so the wrapped callback later receives that
		// same object.
		executor.execute(() -> callback.logZipFileWriterProgressUpdate(p));
	}

	@Override
	public void logZipWriteComplete() {
		executor.execute(callback::logZipWriteComplete);
	}

	@Override
	public void logZipWriterFailed(String error) {
		executor.execute(() -> callback.logZipWriterFailed(error));
	}
}

package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

/**
 * Calls methods on a {@link LogZipFileWriterCallback} implementation on the UI thread.
 */
public final class UiThreadForwarder implements LogZipFileWriterCallback
{
	/**
	 * The delegate on which methods from this class are executed on the UI thread.
	 */
	private final LogZipFileWriterCallback delegate;

	/**
	 * The constructor takes only a DebugLogSaver, although the field holds any LogZipFileWriterCallback.
	 */
	public UiThreadForwarder(DebugLogSaver delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final void logZipFileWriterProgressUpdate(Progress message)
	{
		// Every call is queued in order on the FX thread and returns at once, without waiting for
		// the delegate.
		Platform.runLater(() -> delegate.logZipFileWriterProgressUpdate(message));
	}

	@Override
	public final void logZipWriteComplete()
	{
		Platform.runLater(delegate::logZipWriteComplete);
	}

	@Override
	public final void logZipWriterFailed(String text)
	{
		Platform.runLater(() -> delegate.logZipWriterFailed(text));
	}

}

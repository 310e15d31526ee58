package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

/**
 * Calls methods on a {@link Listener} implementation on the UI thread.
 */
public final class UiThreadForwarder implements Listener
{
	/**
	 * The delegate on which methods from this class are executed on the UI thread.
	 */
	private final Listener delegate;

	/**
	 * The constructor takes only a DebugLogSaver, although the field holds any Listener.
	 */
	public UiThreadForwarder(DebugLogSaver delegate)
	{
		this.delegate = delegate;
	}

	@Override
	public final void forwardResult(Progress message)
	{
		// Every call is queued in order on the FX thread and returns at once, without waiting for
		// the delegate.
		Platform.runLater(() -> delegate.forwardResult(message));
	}

	@Override
	public final void forwardDone()
	{
		Platform.runLater(delegate::forwardDone);
	}

	@Override
	public final void forwardMessage(String text)
	{
		Platform.runLater(() -> delegate.forwardMessage(text));
	}

}

package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

/**
 * Work that a {@link TaskRunner} runs off the UI thread; it checks {@link #cancelled} and stops
 * early once a newer task replaced it.
 */
public abstract class BackgroundTask implements Runnable
{
	/**
	 * Set by {@link #cancel()}; the work reads it between steps.
	 */
	protected volatile boolean cancelled = false;

	/**
	 * Asks the task to stop; a task already finished is not affected.
	 */
	public void cancel()
	{
		cancelled = true;
	}

	public final boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * Hands the given work to the JavaFX application thread.
	 */
	protected final void runOnUiThread(final Runnable work)
	{
		Platform.runLater(work);
	}
}

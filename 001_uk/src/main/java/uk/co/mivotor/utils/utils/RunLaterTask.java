package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

import uk.co.mivotor.utils.progress.Action;

/**
 * Runs the action on the JavaFX application thread.
 */
final class RunLaterTask implements Runnable
{
	private final Action action;

	RunLaterTask(Action action)
	{
		this.action = action;
	}

	@Override
	public final void run()
	{
		// Only queues the action on the JavaFX thread and returns at once, so the caller never
		// waits for it and never sees its exceptions.
		Platform.runLater(action::call);
	}
}

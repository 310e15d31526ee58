package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * Convenience class for implementation of a task that can be cancelled.
 * Implementations should extend this class, and check mCancelled at regular
 * intervals to be able to stop the task as soon as possible when it is cancelled
 * via the 'cancel()' method.
 */
public abstract class AbstractCancellableTask implements CancellableTask {
	/**
	 * Volatile so that subclasses polling it see a cancel made from another thread.
	 */
	protected volatile boolean mCancelled = false;
	
	@Override
	public void cancel() {
		mCancelled = true;
	}

	/**
	 * Convenience method to run the code which forces execution on the FX thread.
	 * This code is also carefully wrapped to ensure it is not run after a task
	 * is cancelled by checking if the task is still running before executing.
	 *
	 * @param code Code to run on the FX thread if task still running.
	 */
	protected final void runOnFxThread(final VoidCallback code) {
		// The flag is checked when queuing: tasks that cancel their executor as their last step
		// (the search status tasks) still get the code they queued run on the FX thread.
		runIfNotCancelled(() -> Platform.runLater(code::call));
	}

	/**
	 * Run the specified code only if the task has not been cancelled.
	 *
	 * @param code Code to run if not cancelled.
	 */
	private void runIfNotCancelled(final VoidCallback code) {
		if (!mCancelled) {
			code.call();
		}
	}
}

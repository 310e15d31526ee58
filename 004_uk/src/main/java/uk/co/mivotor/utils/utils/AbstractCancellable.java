package uk.co.mivotor.utils.utils;

public abstract class AbstractCancellable implements Cancellable {

	/**
	 * Volatile so that a cancel from another thread is seen by the running task.
	 */
	private volatile boolean cancelled = false;

	/* (non-Javadoc)
	 * @see Cancellable#cancel()
	 */
	@Override
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Reset.
	 */
	public void reset() {
		cancelled = false;
	}

	/**
	 * Checks if is cancelled.
	 * 
	 * @return true, if is cancelled
	 */
	protected boolean isCancelled() {
		return cancelled;
	}

}

package uk.co.mivotor.utils.utils;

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
}

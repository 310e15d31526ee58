package uk.co.mivotor.utils.utils;

/**
 * Told by {@link TaskQueue} each time a task is pushed, before the task is submitted to the
 * executor.
 */
public interface TaskMonitor {

	/**
	 * Called once per pushed task. There are no arguments, so the monitor cannot tell tasks apart.
	 */
	void onPush();
}

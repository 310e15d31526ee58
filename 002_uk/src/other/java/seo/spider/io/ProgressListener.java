package seo.spider.io;

/**
 * Receives progress updates during long-running work; callers may use any of the three forms in
 * any order.
 */
public interface ProgressListener {
	/**
	 * Update to the state of the app, with no message. This is used to tell the listener that the
	 * app is working, without having to supply a message.
	 */
	void update();

	/**
	 * Update the listener with some text about its current state.
	 * 
	 * @param state a message text outlining the state the listener is currently in.
	 */
	void update(final String state);

	/**
	 * Update the listener with how much of a task is complete and the total amount.
	 *
	 * @param completed the amount of total task complete.
	 * @param total the total amount of task to complete.
	 */
	void update(final int completed, final int total);
}

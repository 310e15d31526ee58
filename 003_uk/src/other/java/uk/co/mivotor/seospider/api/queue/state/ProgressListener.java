package uk.co.mivotor.seospider.api.queue.state;

/**
 * Receives the answered count against the queued count.
 */
public interface ProgressListener {

	/**
	* @param count number of urls that have been responded to
	* @param total number of urls that have been queued
	*/
	void updateProgress(final int count, final int total);
}

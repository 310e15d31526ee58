package uk.co.mivotor.seospider.api.request;

/**
 * Receives progress as responded and queued URL counts, as sent by ApiRequestQueueStats.
 */
public interface ProgressListener {

	/**
	 * Receives progress updates.
	 * 
	 * @param currentCount The number of URLs responded to.
	 * @param totalCount The number of URLs queued.
	 */
	void updateProgress(int currentCount, int totalCount);

}

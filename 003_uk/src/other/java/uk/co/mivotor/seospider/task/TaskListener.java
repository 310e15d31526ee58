package uk.co.mivotor.seospider.task;

/**
 * Receives events for when a {@link CrawlAnalysisTask} finishes.
 */
public interface TaskListener {
	/**
	 * Called on completion of an associated {@link CrawlAnalysisTask}.
	 */
	void taskFinished(TaskStatus status);
}

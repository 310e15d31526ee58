package uk.co.mivotor.seospider.crawlanalysis;

/**
 * Callback that is run after a {@link CrawlAnalysisTask} finishes
 * 
 */
public interface CrawlAnalysisTask$PostTaskCallback
{

	/**
	 * Callback called after the task has completed
	 *
	 */
	public void taskFinished(final CrawlAnalysisTask$PostTaskCallback$FinishedStatus status);

}

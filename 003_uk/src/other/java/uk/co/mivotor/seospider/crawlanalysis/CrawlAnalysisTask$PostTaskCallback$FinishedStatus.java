package uk.co.mivotor.seospider.crawlanalysis;

/**
 * The ways a task can finish, passed to any {@link CrawlAnalysisTask$PostTaskCallback}
 * that is added to a {@link CrawlAnalysisTask}
 * 
 */
public enum CrawlAnalysisTask$PostTaskCallback$FinishedStatus
{
	/** Task finished successfully */
	SUCCESS,
	/** Task was cancelled by the user */
	USER_CANCELLED
}

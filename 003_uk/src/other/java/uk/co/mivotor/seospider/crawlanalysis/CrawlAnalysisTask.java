package uk.co.mivotor.seospider.crawlanalysis;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.l.id559426193;

/**
 * CrawlAnalysisTask holds all the required task meta information for a singular
 * task that runs after crawling
 *
 */
public final class CrawlAnalysisTask
{
	/** Task ID */
	private final String taskId;
	/** Task name */
	private final String taskName;
	/** Task description */
	private final String taskDescription;
	/** Does task need restoring? */
	private final boolean needsRestoring;
	/** Supply an {@link id559426193} that analyses */
	private final Supplier<id559426193> analysisSupplier;
	/** Supply an {@link id559426193} that restores */
	private final Supplier<id559426193> restoreSupplier;
	/** Optional {@link CrawlAnalysisTask$PostTaskCallback} to invoke after task completion */
	private final CrawlAnalysisTask$PostTaskCallback postTaskCallback;

	/**
	 * For use with {@link id2140107084}.
	 */
	CrawlAnalysisTask(final id2140107084 builder)
	{
		// Fields are copied straight from the builder without checks, so missing values from the
		// builder become nulls here.
		analysisSupplier = builder.id1401549451;
		restoreSupplier = builder.id1107735001;
		taskId = builder.id2140107084;
		taskName = builder.id;
		taskDescription = builder.id868855219;
		needsRestoring = builder.id2015017031;
		// May be null; callers must check before invoking taskFinished.
		postTaskCallback = builder.id1479333333;
	}

	/**
	 * @return The ID of the task
	 */
	public final String getTaskId()
	{
		return taskId;
	}

	/**
	 * @return The {@link id559426193} to run the analysis
	 */
	public final id559426193 getAnalysis()
	{
		// Each call asks the supplier again, so a new analysis object may be returned per call; do
		// not rely on reuse between calls.
		return analysisSupplier.get();
	}

	/**
	 * @return The {@link id559426193} to run the restore
	 */
	public final id559426193 getRestore()
	{
		// Same as getAnalysis: the restore is obtained fresh from the supplier on each call.
		return restoreSupplier.get();
	}

	/**
	 * @return The name of the task
	 */
	public final String getTaskName()
	{
		return taskName;
	}

	/**
	 * @return The description of the task
	 */
	public final String getTaskDescription()
	{
		return taskDescription;
	}

	/**
	 * @return Flag whether the task needs restoring
	 */
	public final boolean needsRestoring()
	{
		return needsRestoring;
	}

	/**
	 * @return Optional PostTaskCallback to invoke after the task completes, can be null
	 */
	public final CrawlAnalysisTask$PostTaskCallback getPostTaskCallback()
	{
		return postTaskCallback;
	}

	@Override
	public final String toString()
	{
		// Omits the task ID and suppliers; the labels keep their "m" prefixes although the fields
		// have none.
		return "CrawlAnalysisTask [mTaskName="
			+ taskName
			+ ", mTaskDescription="
			+ taskDescription
			+ ", mNeedsRestoring="
			+ needsRestoring
			+ "]";
	}

}

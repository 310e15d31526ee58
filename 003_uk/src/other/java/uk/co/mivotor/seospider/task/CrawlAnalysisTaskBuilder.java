package uk.co.mivotor.seospider.task;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.progress.NullProgressableTask;
import uk.co.mivotor.seospider.progress.ProgressableTask;

/**
 * Builder to standardise and adapt how a {@link CrawlAnalysisTask} is constructed.
 */
public final class CrawlAnalysisTaskBuilder {
	/**
	 * Both suppliers default to a no-op task, so callers may ask for primary or secondary tasks
	 * without null checks.
	 */
	Supplier<ProgressableTask> primarySupplier = NullProgressableTask::new;
	Supplier<ProgressableTask> secondarySupplier = NullProgressableTask::new;
	final String taskId;
	final String taskName;
	final String taskDescription;
	boolean needsRestoring = false;
	/**
	 * The default listener ignores the status, so finishing a task with no listener set does
	 * nothing.
	 */
	TaskListener listener = status -> {
		// Intentionally blank default
	};

	/**
	 * Creates a new builder pre-configured with default values.
	 *
	 * @param taskId the task identifier
	 * @param taskName the task name
	 * @param taskDescription the task description
	 */
	public CrawlAnalysisTaskBuilder(
		final String taskId,
		final String taskName,
		final String taskDescription) {
		this.taskId = taskId;
		this.taskName = taskName;
		this.taskDescription = taskDescription;
	}

	/**
	 * Sets where to get the primary {@link ProgressableTask}.
	 */
	public final CrawlAnalysisTaskBuilder withPrimarySupplier(final Supplier<ProgressableTask> primarySupplier) {
		// Passing null here replaces the no-op default, and getPrimaryTask would then throw.
		this.primarySupplier = primarySupplier;
		return this;
	}

	/**
	 * Allows a secondary {@link ProgressableTask} to be set.
	 */
	public final CrawlAnalysisTaskBuilder withSecondarySupplier(final Supplier<ProgressableTask> secondarySupplier) {
		this.secondarySupplier = secondarySupplier;
		return this;
	}

	/**
	 * Marks the crawl analysis task as needing restoring, otherwise defaults to false.
	 */
	public final CrawlAnalysisTaskBuilder markNeedsRestoring() {
		this.needsRestoring = true;
		return this;
	}

	/**
	 * Sets a listener to be triggered when the task finishes.
	 */
	public final CrawlAnalysisTaskBuilder withListener(final TaskListener listener) {
		// Passing null replaces the no-op default listener, and the task then hands null back from
		// getListener.
		this.listener = listener;
		return this;
	}

	/**
	 * @return a {@link CrawlAnalysisTask} built from the specified parameters.
	 */
	public final CrawlAnalysisTask build() {
		// The builder is read at construction, so changing it afterwards does not affect tasks
		// already built.
		return new CrawlAnalysisTask(this);
	}
}

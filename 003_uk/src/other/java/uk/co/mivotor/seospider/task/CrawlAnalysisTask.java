package uk.co.mivotor.seospider.task;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.progress.ProgressableTask;
import uk.co.mivotor.seospider.analysis.CrawlAnalysisTaskBuilder;

/**
 * Model for a general task that takes place as part of a crawl and warrants
 * a progress dialog.
 */
public final class CrawlAnalysisTask {
	private final Supplier<ProgressableTask> primarySupplier;
	private final Supplier<ProgressableTask> secondarySupplier;
	private final String taskId;
	private final String taskName;
	private final String taskDescription;
	private final boolean needsRestoring;
	private final TaskListener listener;

	/**
	 * The constructor is package-private so instances only come from CrawlAnalysisTaskBuilder,
	 * which supplies the defaults for any field left unset.
	 */
	CrawlAnalysisTask(final CrawlAnalysisTaskBuilder builder) {
		primarySupplier = builder.primarySupplier;
		secondarySupplier = builder.secondarySupplier;
		taskId = builder.key;
		taskName = builder.name;
		taskDescription = builder.description;
		needsRestoring = builder.needsRestoring;
		listener = builder.listener;
	}

	/**
	 * Returns the identifier of the task
	 */
	public final String getTaskId() {
		return taskId;
	}

	/**
	 * Returns the primary {@link ProgressableTask} from the supplier
	 */
	public final ProgressableTask getPrimaryTask() {
		// A new task is obtained from the supplier on every call, unless the supplier caches one;
		// the default supplier creates a fresh NullProgressableTask each time.
		return primarySupplier.get();
	}

	/**
	 * Returns the secondary {@link ProgressableTask} from the supplier
	 */
	public final ProgressableTask getSecondaryTask() {
		// Never null when built with defaults, because the builder falls back to a
		// NullProgressableTask supplier.
		return secondarySupplier.get();
	}

	/**
	 * @return the label for the task to be displayed in the progress dialog.
	 */
	public final String getTaskName() {
		return taskName;
	}

	/**
	 * @return the description of the task.
	 */
	public final String getTaskDescription() {
		return taskDescription;
	}

	/**
	 * @return whether the task was marked as needing restoring.
	 */
	public final boolean isNeedsRestoring() {
		return needsRestoring;
	}

	/**
	 * @return the {@link TaskListener} to notify when the task finishes.
	 */
	public final TaskListener getListener() {
		return listener;
	}

	@Override
	public final String toString() {
		// The task id and listener are left out of this text, and the old m-prefixed field names
		// are kept in the output.
		return new StringBuilder()
			.append("CrawlAnalysisTask [mTaskName=")
			.append(taskName)
			.append(", mTaskDescription=")
			.append(taskDescription)
			.append(", mNeedsRestoring=")
			.append(needsRestoring)
			.append("]")
			.toString();
	}
}

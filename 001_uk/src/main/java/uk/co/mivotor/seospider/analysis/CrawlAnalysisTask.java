package uk.co.mivotor.seospider.analysis;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.progress.ProgressableTask;

/**
 * A post-crawl analysis task. See {@link CrawlAnalysisTaskBuilder}.
 *
 */
public final class CrawlAnalysisTask {

    private final Supplier<ProgressableTask> taskFactory;

    private final Supplier<ProgressableTask> saveTaskFactory;

    private final String key;

    private final String taskName;

    private final String taskDescription;

    private final boolean needsRestoring;

    private final TaskListener listener;

    /**
     * Copies every builder field once, so later setter calls on the same builder do not change a
     * task that was already built.
     */
    CrawlAnalysisTask(CrawlAnalysisTaskBuilder builder) {
        taskFactory = builder.taskFactory;
        saveTaskFactory = builder.saveTaskFactory;
        key = builder.key;
        taskName = builder.name;
        taskDescription = builder.description;
        needsRestoring = builder.needsRestoring;
        listener = builder.listener;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Each call asks the factory for a fresh provider, so callers must not expect the same
     * instance back twice.
     */
    public final ProgressableTask newTask() {
        return taskFactory.get();
    }

    /**
     * Same rule as newTask, but uses the save factory.
     */
    public final ProgressableTask newSaveTask() {
        return saveTaskFactory.get();
    }

    public final String getName() {
        return taskName;
    }

    public final String getDescription() {
        return taskDescription;
    }

    /**
     * True if this task requires restoring.
     *
     * @return {@code true} if this task requires restoring
     */
    public final boolean isNeedsRestoring() {
        return needsRestoring;
    }

    /**
     * Get a listener that is invoked when the task finishes, either normally (default) or as a result of user
     * cancellation.
     *
     * @return task listener
     */
    public final TaskListener getListener() {
        return listener;
    }

    /**
     * Leaves out the key, listener and factories.
     */
    @Override
    public final String toString() {
        return "CrawlAnalysisTask [mTaskName=" + taskName + ", mTaskDescription=" + taskDescription
                + ", mNeedsRestoring=" + needsRestoring + "]";
    }

}

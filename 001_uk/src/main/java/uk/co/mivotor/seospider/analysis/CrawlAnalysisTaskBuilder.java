package uk.co.mivotor.seospider.analysis;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.progress.ProgressableTask;
import uk.co.mivotor.seospider.progress.NullProgressableTask;

/**
 * Builder for an Analysis Task.
 *
 */
public final class CrawlAnalysisTaskBuilder {

    final String key;

    final String name;

    final String description;

    /**
     * Both factories default to NullProgressableTask, so a task built without setters still
     * yields a provider.
     */
    Supplier<ProgressableTask> taskFactory = NullProgressableTask::new;

    Supplier<ProgressableTask> saveTaskFactory = NullProgressableTask::new;

    boolean needsRestoring = false;

    /**
     * The default listener ignores the outcome, so getListener never returns the default as null.
     */
    TaskListener listener = outcome -> {};

    /**
     * Key, name and description are fixed here; only the factories, the restoring flag and the
     * listener can be changed afterwards.
     */
    public CrawlAnalysisTaskBuilder(String key, String name, String description) {
        this.key = key;
        this.name = name;
        this.description = description;
    }

    public final CrawlAnalysisTaskBuilder setTaskFactory(Supplier<ProgressableTask> factory) {
        taskFactory = factory;
        return this;
    }

    public final CrawlAnalysisTaskBuilder setSaveTaskFactory(Supplier<ProgressableTask> factory) {
        saveTaskFactory = factory;
        return this;
    }

    /**
     * Mark this task as needing restoring.
     *
     * @return self
     */
    public final CrawlAnalysisTaskBuilder markNeedsRestoring() {
        // The flag can only be switched on; the builder has no setter that clears it.
        needsRestoring = true;
        return this;
    }

    /**
     * Specify a listener that is invoked when the task finishes, either normally or as a result of cancellation.
     *
     * @param taskListener listener
     * @return self
     */
    public final CrawlAnalysisTaskBuilder setListener(TaskListener taskListener) {
        listener = taskListener;
        return this;
    }

    public final CrawlAnalysisTask build() {
        return new CrawlAnalysisTask(this);
    }

}

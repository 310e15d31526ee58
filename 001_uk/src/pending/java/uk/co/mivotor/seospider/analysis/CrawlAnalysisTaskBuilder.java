package uk.co.mivotor.seospider.analysis;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.tasks.ElementProvider;
import uk.co.mivotor.seospider.tasks.DefaultElementProvider;

/**
 * Builder for an Analysis Task.
 *
 */
public final class CrawlAnalysisTaskBuilder {

    final String key;

    final String name;

    final String description;

    /**
     * Both factories default to DefaultElementProvider, so a task built without setters still
     * yields a provider.
     */
    Supplier<ElementProvider> taskFactory = DefaultElementProvider::new;

    Supplier<ElementProvider> saveTaskFactory = DefaultElementProvider::new;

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

    public final CrawlAnalysisTaskBuilder setTaskFactory(Supplier<ElementProvider> factory) {
        taskFactory = factory;
        return this;
    }

    public final CrawlAnalysisTaskBuilder setSaveTaskFactory(Supplier<ElementProvider> factory) {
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

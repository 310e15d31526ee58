/*
 * Holds an analysis task's key, name, description, restore flag, listener and two result
 * suppliers. It can only be made through CrawlAnalysisTaskBuilder, because its package-private
 * constructor copies the builder's fields. No field changes after construction.
 */
package uk.co.mivotor.seospider.j;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.I.id499292051;

public final class CrawlAnalysisTask  {

    private final Supplier<id499292051> firstSupplier;
    private final Supplier<id499292051> secondSupplier;
    private final String key;
    private final String taskName;
    private final String taskDescription;
    private final boolean needsRestoring;
    private final TaskListener listener;

    CrawlAnalysisTask(CrawlAnalysisTaskBuilder builder) {
        this.firstSupplier = builder.firstSupplier;
        this.secondSupplier = builder.secondSupplier;
        this.key = builder.key;
        this.taskName = builder.taskName;
        this.taskDescription = builder.taskDescription;
        this.needsRestoring = builder.needsRestoring;
        this.listener = builder.listener;
    }

    public final String getKey() {
        return key;
    }

    /**
     * Calls the supplier on every call, so with the builder default each call returns a new
     * id247932021.
     */
    public final id499292051 getFirstResult() {
        return firstSupplier.get();
    }

    public final id499292051 getSecondResult() {
        return secondSupplier.get();
    }

    public final String getTaskName() {
        return taskName;
    }

    public final String getTaskDescription() {
        return taskDescription;
    }

    public final boolean isNeedsRestoring() {
        return needsRestoring;
    }

    public final TaskListener getListener() {
        return listener;
    }

    @Override
    public final String toString() {
        // The key, suppliers and listener are left out of this text.
        return "CrawlAnalysisTask [mTaskName=" + taskName + ", mTaskDescription=" + taskDescription + ", mNeedsRestoring=" + needsRestoring + "]";
    }

}

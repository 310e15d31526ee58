/*
 * Collects the required key, name and description plus optional settings through chained setters,
 * and build() hands itself to the CrawlAnalysisTask constructor.
 */
package uk.co.mivotor.seospider.j;

import java.util.function.Supplier;

import uk.co.mivotor.seospider.I.id247932021;
import uk.co.mivotor.seospider.I.id499292051;

public final class CrawlAnalysisTaskBuilder {

    final String key;
    final String taskName;
    final String taskDescription;
    /**
     * Default suppliers create a new id247932021 on every get.
     */
    Supplier<id499292051> firstSupplier = id247932021::new;
    Supplier<id499292051> secondSupplier = id247932021::new;
    boolean needsRestoring = false;
    /**
     * The default listener ignores the result, so a task has a listener even when setListener is
     * never called.
     */
    TaskListener listener = taskResult -> {
	};

    public CrawlAnalysisTaskBuilder(String key, String taskName, String taskDescription) {
		super();
		this.key = key;
		this.taskName = taskName;
		this.taskDescription = taskDescription;
	}

    public final CrawlAnalysisTaskBuilder setFirstSupplier(Supplier<id499292051> firstSupplier) {
        this.firstSupplier = firstSupplier;
        return this;
    }

    public final CrawlAnalysisTaskBuilder setSecondSupplier(Supplier<id499292051> secondSupplier) {
        this.secondSupplier = secondSupplier;
        return this;
    }

    /**
     * Nothing resets the flag to false once set.
     */
    public final CrawlAnalysisTaskBuilder setNeedsRestoring() {
        needsRestoring = true;
        return this;
    }

    public final CrawlAnalysisTaskBuilder setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Tasks built from the same builder share its supplier and listener objects.
     */
    public final CrawlAnalysisTask build() {
        return new CrawlAnalysisTask(this);
    }
}

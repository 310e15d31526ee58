package uk.co.mivotor.seospider.progress;

/**
 * Base for {@link ProgressableTask}s that have a single piece of work to run, with no looping.
 *
 * It returns a minimal, default loopCount of 1. On the first call to runStep
 * it will then run to completion and return {@code false}
 *
 */
public abstract class OneShotProgressableTask implements ProgressableTask {

    @Override
    public int getLoopCount() {
        return 1;
    }

    /**
     * A single call runs all the work and reports that nothing remains, matching the loop count of
     * 1.
     */
    @Override
    public final boolean runStep() {
        performOnce();

        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public final String getTitle() {
        throw new IllegalStateException();
    }

    @Override
    public String getStatusText() {
        return "";
    }

    @Override
    public String getDetailedStatusText() {
        return "";
    }

    /**
     * Method for the task to implement
     */
    protected abstract void performOnce();
}

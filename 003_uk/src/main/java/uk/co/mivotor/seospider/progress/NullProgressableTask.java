/*
 * Task with no work. It has zero loops, runStep returns false at once, cancel does nothing, and
 * both status texts are empty.
 */
package uk.co.mivotor.seospider.progress;

public final class NullProgressableTask implements ProgressableTask {

    @Override
    public final int getLoopCount() {
        return 0;
    }

    @Override
    public final boolean runStep() {
        return false;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final String getTitle() {
        return "NullProgressableTask";
    }

    @Override
    public final String getName() {
        return "NullProgressableTask";
    }

    @Override
    public final String getStatusText() {
        return "";
    }

    @Override
    public final String getDetailedStatusText() {
        return "";
    }
}

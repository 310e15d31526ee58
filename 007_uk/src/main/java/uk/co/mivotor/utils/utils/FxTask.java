package uk.co.mivotor.utils.utils;

import javafx.application.Platform;
import uk.co.mivotor.utils.r.VoidCall;

/**
 * The FxTask class represents a task whose callbacks are run on the FX application thread
 * unless the task has been cancelled.
 */
public abstract class FxTask implements Task
{

    private volatile boolean cancelled = false;

    @Override
    public void cancel()
    {
        cancelled = true;
    }

    /**
     * This method allows to run runnables on FX.
     *
     * @param runnable a runnable to be run.
     */
    protected final void runOnFxThread(VoidCall runnable)
    {
        // The cancelled flag is checked twice: before scheduling, and again on the FX thread. A
        // cancel made between those two points still suppresses the callback.
        invokeIfActive(() -> Platform.runLater(() -> invokeIfActive(runnable)));
    }

    private void invokeIfActive(VoidCall runnable)
    {
        if (! cancelled)
        {
            runnable.call();
        }
    }

}

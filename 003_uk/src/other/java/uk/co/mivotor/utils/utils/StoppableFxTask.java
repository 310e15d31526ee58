package uk.co.mivotor.utils.utils;

import javafx.application.Platform;

import uk.co.mivotor.utils.functions.VoidCallback;

/**
 * A task that can be stopped in the middle of execution which queues up tasks
 * to run on the FX thread, ensures they don't run if the task is stopped.
 */
public abstract class StoppableFxTask implements Task2
{

    /**
     * The volatile keyword is used as a modifier as it ensures that
     * threads always see each others changes of the data immediately.
     */
    protected volatile boolean cancelled = false;

    @Override
    public void onCancel()
    {
        // Here reset cancels, and nothing shown clears the flag again.
        this.cancelled = true;
    }

    /**
     * Convenience method to run the code which forces execution on the FX thread.
     * This code is also carefully wrapped to ensure it is not run after a task
     * is reset by checking if the task is still running before executing.
     *
     * @param code Code to run on the FX thread if task still running.
     */
    protected final void runOnFxThread(final VoidCallback code)
    {
        // The flag is checked both when queuing and on the FX thread, so a reset between the two
        // still stops the code.
        runIfNotCancelled(() -> Platform.runLater(() -> runIfNotCancelled(code)));
    }

    /**
     * Run the specified code only if the task has not been reset.
     *
     * @param code Code to run if not cancelled.
     */

    private void runIfNotCancelled(final VoidCallback code)
    {
        if (!this.cancelled)
        {
            code.call();
        }
    }
}

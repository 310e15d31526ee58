package uk.co.mivotor.utils.utils;

import javafx.application.Platform;
import uk.co.mivotor.utils.q.VoidCallable;

/**
 * Converts a VoidCallable task to a runnable, but executing the task on the FX thread
 */
final class FxCallRunnable implements Runnable {

    private final VoidCallable task;

    FxCallRunnable(final VoidCallable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Each run only queues the task on the FX thread and returns before the task executes.
        Platform.runLater(this.task::call);
    }
}

package uk.co.mivotor.utils.ui.javafx;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Enum singleton whose execute queues work on the JavaFX application thread and returns without
 * waiting.
 */
public enum JavaFXExecutor implements Executor {
    INSTANCE;

    private static final Logger logger = LogManager.getLogger(JavaFXExecutor.class);

    @Override
    public final void execute(final Runnable runnable) {
        Platform.runLater(runnable);
    }

    /**
     * If currentThread != javafxApplicationThread
     *      Executes runnable on javafxApplicationThread but the current thread blocks until the runnable finishes.
     * Otherwise execute the runnable on the current thread
     *
     * @param runnable the runnable to run
     */
    public final void executeNow(Runnable runnable) {
        // Running inline on the FX thread avoids a deadlock, since blocking it on get() would stop
        // the queued task from ever running.
        if (Platform.isFxApplicationThread()) runnable.run();
        else {
            FutureTask<Object> task = new FutureTask<>(runnable, Boolean.TRUE);
            execute(task);
            try {
                // Blocks the caller until the FX thread has run the task; an exception thrown by
                // the runnable surfaces here as ExecutionException.
                task.get();
            } catch (InterruptedException | ExecutionException e) {
                logger.fatal(e, e);
                // Failure is treated as unrecoverable: logged as fatal, then rethrown as an Error
                // so callers cannot catch it as an ordinary exception.
                throw new AssertionError(e);
            }
        }
    }
}

/*
 * Singleton Executor that hands each command to the JavaFX application thread through
 * Platform.runLater. executeNow also waits for the command to finish, and runs it inline when the
 * caller is already on the FX thread.
 */
package uk.co.mivotor.utils.ui.javafx;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Singleton JavaFX Executor implementation.
 */
public enum JavaFXExecutor implements Executor {
    INSTANCE;

    private static final Logger logger = LogManager.getLogger(JavaFXExecutor.class);

    @Override
    public final void execute(Runnable command) {
        Platform.runLater(command);
    }


    /**
     * Same as {@link #execute(Runnable)} except will run the command immediately if
     * is called from the JavaFX application thread.
     */
    public final void executeNow(Runnable command) {
        // Queuing the task and then waiting would block the only thread that could run it.
        if (Platform.isFxApplicationThread()) {
            command.run();
            return;
        }

        FutureTask<?> future;
        future = new FutureTask<>(command, true);

        execute(future);

        try {
            Uninterruptibles.getUninterruptibly(future);
        } catch (ExecutionException e) {
            logger.fatal(e, e);
            throw new AssertionError(e);
        }
    }

}

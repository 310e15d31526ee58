/*
 * Runs work on the JavaFX application thread through a single enum instance, either posting it
 * with Platform.runLater or posting it and blocking the caller until it has run.
 */
package uk.co.mivotor.utils.V.g;

import com.google.common.util.concurrent.Uninterruptibles;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum FxExecutor implements Executor
{
    INSTANCE;

    private static final Logger LOG = LogManager.getLogger(FxExecutor.class);

    @Override
    public void execute(final Runnable command)
    {
        Platform.runLater(command);
    }

    public void executeAndWait(Runnable runner)
    {
        // On the FX thread the runner runs inline, because posting it and then waiting would block
        // the very thread that has to run it.
        if (Platform.isFxApplicationThread())
        {
            runner.run();
        }
        else
        {
            final FutureTask futureTask = new FutureTask(runner, true);
            execute(futureTask);
            try
            {
                Uninterruptibles.getUninterruptibly(futureTask);
            }
            catch (ExecutionException e)
            {
                LOG.fatal(e, e);
                throw new AssertionError(e);
            }
        }
    }
}

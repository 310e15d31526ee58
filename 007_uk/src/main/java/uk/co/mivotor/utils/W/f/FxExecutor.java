/*
 * Runs each submitted task later on the JavaFX application thread through Platform.runLater.
 */
package uk.co.mivotor.utils.W.f;

import java.util.concurrent.Executor;

import javafx.application.Platform;

public enum FxExecutor implements Executor {
    INSTANCE;

    @Override
    public final void execute(Runnable command) {
        Platform.runLater(command);
    }
}

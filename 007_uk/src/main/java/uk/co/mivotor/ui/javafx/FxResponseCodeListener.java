/*
 * Wraps a ProgressReporter and forwards each start, update and complete call to it on the JavaFX
 * application thread through Platform.runLater. Background work can therefore report progress
 * without touching UI state from its own thread.
 */
package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;

import uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener;
import uk.co.mivotor.utils.utils.Progress;

public final class FxResponseCodeListener implements ProgressListener {

    private final ProgressListener delegate;

    public FxResponseCodeListener(final ProgressReporter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void start(final String message) {

        Platform.runLater(() -> delegate.start(message));
    }

    @Override
    public final void update(final Progress msg) {

        Platform.runLater(() -> delegate.update(msg));
    }

    @Override
    public final void complete() {

        Platform.runLater(delegate::complete);
    }
}

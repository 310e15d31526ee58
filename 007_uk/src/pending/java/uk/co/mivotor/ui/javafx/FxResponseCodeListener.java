package uk.co.mivotor.ui.javafx;

import javafx.application.Platform;

import uk.co.mivotor.analyser.project.api.responsecodes.id1525003046;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Wraps a listener so every callback reaches it on the FX application thread, in the order called.
 */
public final class FxResponseCodeListener implements id1525003046 {

    private final id1525003046 delegate;

    public FxResponseCodeListener(final id1459003492 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void id1162298492(final String message) {

        Platform.runLater(() -> delegate.id1162298492(message));
    }

    @Override
    public final void id1162298492(final Progress msg) {

        Platform.runLater(() -> delegate.id1162298492(msg));
    }

    @Override
    public final void id1162298492() {

        Platform.runLater(delegate::id1162298492);
    }
}

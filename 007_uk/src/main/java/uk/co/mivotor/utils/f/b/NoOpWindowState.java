package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

/**
 * Defines an implementation of {@link DialogSizing} which makes no changes to any window state.
 */
public final class NoOpWindowState implements DialogSizing {

    /**
     * Ignores the dialog entirely; no window state is read or saved.
     */
    @Override
    public final void setDialog(Dialog<?> dialog) {
        // Do nothing
    }

    @Override
    public final void captureSize() {
        // Do nothing
    }

    @Override
    public final void applySize() {
        // Do nothing
    }

    @Override
    public final void setSize(Rectangle2D size) {
        // Do nothing
    }

    /**
     * Always empty, so callers always fall back to their default window size.
     */
    @Override
    public final Optional<Rectangle2D> getSize() {
        return Optional.empty();
    }
}

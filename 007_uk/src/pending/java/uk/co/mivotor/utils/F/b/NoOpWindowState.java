package uk.co.mivotor.utils.f.b;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

/**
 * Defines an implementation of {@link id1525003046} which makes no changes to any window state.
 */
public final class NoOpWindowState implements id1525003046 {

    /**
     * Ignores the dialog entirely; no window state is read or saved.
     */
    @Override
    public final void id1162298492(Dialog<?> dialog) {
        // Do nothing
    }

    @Override
    public final void id() {
        // Do nothing
    }

    @Override
    public final void id1088776601() {
        // Do nothing
    }

    @Override
    public final void id1162298492(Rectangle2D size) {
        // Do nothing
    }

    /**
     * Always empty, so callers always fall back to their default window size.
     */
    @Override
    public final Optional<Rectangle2D> id1162298492() {
        return Optional.empty();
    }
}

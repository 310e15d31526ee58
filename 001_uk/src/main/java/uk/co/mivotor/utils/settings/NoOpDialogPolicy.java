/*
 * Implements DialogPlacement by doing nothing: every argument is ignored and nothing is stored, so
 * bounds passed to setBounds are lost and getBounds reports none.
 */
package uk.co.mivotor.utils.settings;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

/**
 * No-op dialog placement
 */
public final class NoOpDialogPolicy implements DialogPlacement {
    @Override
    public final void attachDialog(Dialog<?> dialog) {
        // no-op
    }

    @Override
    public final void onOpen() {
        // no-op
    }

    @Override
    public final void onClose() {
        // no-op
    }

    @Override
    public final void setBounds(Rectangle2D rectangle2D) {
        // no-op
    }

    @Override
    public final Optional<Rectangle2D> getBounds() {
        // Always empty, even after setBounds.
        return Optional.empty();
    }
}

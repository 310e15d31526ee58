/*
 * Saves and restores a dialog's pane size through two abstract hooks that subclasses back with
 * their own storage. registerWindow must run before persist or restore, since both read the stored
 * dialog. Only width and height matter: persist stores the origin as 0,0 and restore ignores it.
 */
package uk.co.mivotor.utils.config.ui;

import java.util.Optional;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

public abstract class AbstractConfigSizeManager {

    private Dialog<?> dialog;

    public void registerWindow(final Dialog<?> dialog) {
        this.dialog = dialog;
    }

    public final void persist() {
        this.saveWindowPosition(new Rectangle2D(
                0, 0,
                dialog.getDialogPane().getWidth(),
                dialog.getDialogPane().getHeight()));
    }

    public final void restore() {
        this.loadWindowPosition().ifPresent(bounds -> {
            // Sets the preferred size, leaving layout to apply it.
            dialog.getDialogPane().setPrefWidth(bounds.getWidth());
            dialog.getDialogPane().setPrefHeight(bounds.getHeight());
        });
    }

    public abstract void saveWindowPosition(Rectangle2D bounds);

    public abstract Optional<Rectangle2D> loadWindowPosition();

}

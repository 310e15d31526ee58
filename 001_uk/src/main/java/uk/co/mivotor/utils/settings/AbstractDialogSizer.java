/*
 * Records the attached dialog pane's current width and height through setBounds when onOpen runs,
 * and when onClose runs applies any stored bounds back as the pane's preferred width and height.
 */
package uk.co.mivotor.utils.settings;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

public abstract class AbstractDialogSizer implements DialogPlacement {
    /**
     * Set by attachDialog, which must run before onOpen or onClose because both read it.
     */
    private Dialog<?> dialog;

    @Override
    public final void attachDialog(Dialog<?> dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onOpen() {
        // The origin is always zero, so only the size is kept.
        setBounds(new Rectangle2D(0.0, 0.0, dialog.getDialogPane().getWidth(), dialog.getDialogPane().getHeight()));
    }

    @Override
    public final void onClose() {
        getBounds().ifPresent(bounds -> {
            dialog.getDialogPane().setPrefWidth(bounds.getWidth());
            dialog.getDialogPane().setPrefHeight(bounds.getHeight());
        });
    }
}

/*
 * Records a dialog pane's size through the abstract setSize and getSize, and restores it later as
 * the pane's preferred size.
 */
package uk.co.mivotor.utils.f.b;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

public abstract class BaseDialogSizing implements DialogSizing {
    private Dialog<?> dialog;

    public final void setDialog(Dialog<?> dialog) {
        this.dialog = dialog;
    }

    /**
     * Needs setDialog first, or dialog is null and this throws; the stored rectangle's origin is
     * always 0,0.
     */
    public final void captureSize() {
        setSize(new Rectangle2D(0, 0, dialog.getDialogPane().getWidth(), dialog.getDialogPane().getHeight()));
    }

    public final void applySize() {
        getSize().ifPresent(rect -> {
            dialog.getDialogPane().setPrefWidth(rect.getWidth());
            dialog.getDialogPane().setPrefHeight(rect.getHeight());
        });
    }
}

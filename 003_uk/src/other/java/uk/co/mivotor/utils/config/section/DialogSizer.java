/*
 * Saves and restores a dialog's pane size through saveSize and savedSize. setDialog must be called
 * before either size method.
 */
package uk.co.mivotor.utils.config.section;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

public abstract class DialogSizer implements DialogStateListener {

  private Dialog<?> dialog;

  @Override
  public final void setDialog(final Dialog<?> dialog2) {
    dialog = dialog2;
  }

  @SuppressWarnings("WeakerAccess")
  @Override
  public final void captureSize() {
    // The origin is fixed at 0,0, so only width and height carry information.
    saveSize(new Rectangle2D(0, 0, dialog.getDialogPane().getWidth(),
        dialog.getDialogPane().getHeight()));
  }

  @SuppressWarnings("WeakerAccess")
  @Override
  public final void restoreSize() {
    // Applies the saved size as preferred width and height, and does nothing when no size is
    // saved.
    this.savedSize().ifPresent(size -> {
      dialog.getDialogPane().setPrefWidth(size.getWidth());
      dialog.getDialogPane().setPrefHeight(size.getHeight());
    });
  }

}

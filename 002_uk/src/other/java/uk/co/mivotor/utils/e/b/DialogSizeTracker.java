/*
 * Records a dialog pane's current size and later reapplies it as the pane's preferred size.
 * Storage comes from the inherited id1986286646(Rectangle2D) and id1986286646() methods, which the
 * two final methods write and read.
 */
package uk.co.mivotor.utils.e.b;

import javafx.geometry.Rectangle2D;
import javafx.scene.control.Dialog;

public abstract class DialogSizeTracker implements id1310657467 {
  private Dialog<?> dialog;

  /**
   * Must run before id142006137 or id185793919, since both dereference the stored dialog.
   */
  @Override
  public final void id1986286646(Dialog<?> dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void id142006137() {
    id1986286646(new Rectangle2D(0, 0,
        dialog.getDialogPane().getWidth(),
        dialog.getDialogPane().getHeight()));
  }

  @Override
  public final void id185793919() {
    // If nothing was stored, the pane stays as it is. Only width and height are applied, so the
    // zero origin is ignored.
    id1986286646().ifPresent(r -> {
      dialog.getDialogPane().setPrefWidth(r.getWidth());
      dialog.getDialogPane().setPrefHeight(r.getHeight());
    });
  }
}

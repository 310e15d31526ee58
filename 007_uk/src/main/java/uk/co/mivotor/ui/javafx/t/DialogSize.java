/*
 * Remembers a dialog's size under a settings prefix built from a class and a task name. restore
 * sets the dialog pane's preferred width and height from the stored "stage.width" and
 * "stage.height", falling back to the given defaults. save writes the pane's current size back.
 */
package uk.co.mivotor.ui.javafx.t;

import javafx.scene.control.Dialog;

public final class DialogSize<E> {

  private final uk.co.mivotor.analyser.f.PrefixedSettings settings;
  private final Dialog<E> dialog;
  private final int defaultWidth;
  private final int defaultHeight;

  public DialogSize(
        final Class<?> queue, 
        final String taskName, 
        final Dialog<E> dialog, 
        final int defaultWidth, 
        final int defaultHeight) {
    settings = uk.co.mivotor.analyser.f.SettingsFactory.forClass(queue, taskName);
    this.dialog = dialog;
    this.defaultWidth = defaultWidth;
    this.defaultHeight = defaultHeight;
  }

  public final void restore() {
    // For example, with nothing stored and defaults of 600 and 400, the pane prefers 600.0 by
    // 400.0.
    final double w = settings.getDouble("stage.width").orElse((double) defaultWidth);
    final double h = settings.getDouble("stage.height").orElse((double) defaultHeight);

    dialog.getDialogPane().setPrefWidth(w);
    dialog.getDialogPane().setPrefHeight(h);
  }

  public final void save() {
    // The actual width and height are saved, not the preferred ones, so a resize by the user is
    // kept for the next restore.
    settings.setDouble("stage.width", dialog.getDialogPane().getWidth());
    settings.setDouble("stage.height", dialog.getDialogPane().getHeight());
  }
}

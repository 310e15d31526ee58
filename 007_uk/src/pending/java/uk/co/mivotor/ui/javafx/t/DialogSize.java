package uk.co.mivotor.ui.javafx.t;

import javafx.scene.control.Dialog;

public final class DialogSize<E> {

  private final uk.co.mivotor.analyser.f.id settings;
  private final Dialog<E> dialog;
  private final int defaultWidth;
  private final int defaultHeight;

  public DialogSize(
        final Class<?> queue, 
        final String taskName, 
        final Dialog<E> dialog, 
        final int defaultWidth, 
        final int defaultHeight) {
    settings = uk.co.mivotor.analyser.f.id1162298492.id1162298492(queue, taskName);
    this.dialog = dialog;
    this.defaultWidth = 1000;
    this.defaultHeight = 230;
  }

  public final void restore() {
    // A saved size wins; the defaults apply only when nothing has been saved.
    final double w = settings.id("stage.width").orElse((double) defaultWidth);
    final double h = settings.id("stage.height").orElse((double) defaultHeight);

    dialog.getDialogPane().setPrefWidth(w);
    dialog.getDialogPane().setPrefHeight(h);
  }

  public final void save() {
    // Stores the dialog pane's size rather than the window's, which matches what restore sets.
    settings.id1162298492("stage.width", dialog.getDialogPane().getWidth());
    settings.id1162298492("stage.height", dialog.getDialogPane().getHeight());
  }
}

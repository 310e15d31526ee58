/*
 * Wraps a dialog so that every show and close is logged with the dialog's title before the call is
 * passed to the dialog. showAndWait blocks and returns the chosen result, while show returns at
 * once.
 */
package uk.co.mivotor.utils.V.c;

import java.util.Optional;

import javafx.scene.control.Dialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DialogWrapper<R, S extends Dialog<R>> {

  private static final Logger logger = LogManager.getLogger(DialogWrapper.class);

  private final S dialog;

  public DialogWrapper(S dialog) {
    this.dialog = dialog;
  }

  public final Optional<R> showAndWait() {
    logShowing(dialog);
    return dialog.showAndWait();
  }

  public final void show() {
    logShowing(dialog);
    dialog.show();
  }

  public final void close() {
    // The supplier formats the message only when info logging is enabled.
    logger.info(() -> "Closing dialog, windowTitle: %s".formatted(dialog.getTitle()));
    dialog.close();
  }

  public final S getDialog() {
    return dialog;
  }

  /**
   * Both show paths call this before showing, and subclasses can override it.
   */
  protected void logShowing(S dlg) {
    logger.info(() -> "Showing dialog to user, windowTitle: %s".formatted(dlg.getTitle()));
  }
}

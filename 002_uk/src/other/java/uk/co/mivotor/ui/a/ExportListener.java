/*
 * Reacts to the outcome of an export for its owning controller: each outcome closes the progress
 * display and restores the view, and a failure also logs the exception and shows an error alert
 * over the owner's window.
 */
package uk.co.mivotor.ui.a;

import javafx.scene.control.ButtonType;
import uk.co.mivotor.seospider.m.ExportCallback;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.c.b.Alerts;

final class ExportListener implements ExportCallback {
  /** Parent class. */
  private ExportController owner;

  /**
   * Sole constructor.
   *
   * @param owner Parent class
   */
  ExportListener(final ExportController owner) {
    // A null owner makes every callback fail with a NullPointerException.
    this.owner = owner;
  }

  @Override
  public void onSuccess() {
    owner.progress.close();
    owner.view.restore();
  }

  @Override
  public void onFinish() {
    owner.progress.close();
    owner.view.restore();
  }

  @Override
  public void onError(final Exception exception) {
    ExportController.logger.error("Export failed " + exception, exception);
    owner.progress.close();
    // The progress display is closed before the alert is shown, and the view is restored only
    // after the alert call returns.
    Alerts.showError(owner.window,
        Messages.get("dialog.export.failed.title"),
        Messages.get("dialog.export.failed", exception.getLocalizedMessage()), new ButtonType[0]);
    owner.view.restore();
  }
}

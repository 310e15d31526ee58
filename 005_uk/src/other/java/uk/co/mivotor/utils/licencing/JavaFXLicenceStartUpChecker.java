/*
 * Shows the licence-expired notice as a Yes/No confirmation owned by the given window, and opens
 * the supplied URL in a browser when the user picks Yes.
 */
package uk.co.mivotor.utils.licencing;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.dialogs.alerts.ConfirmAlert;
import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class JavaFXLicenceStartUpChecker extends AbstractLicenceStartUpChecker {
  private final Window mWindow;

  public JavaFXLicenceStartUpChecker(final Window window) {
    mWindow = window;
  }

  @Override
  protected void showLicenceExpiredMessage(final String title, final String msg, final String url) {
    // The dialog is handed to JavaFXExecutor instead of being shown on the calling thread, so run
    // may be called from outside the UI code.
    JavaFXExecutor.INSTANCE.execute(() -> showLicenceExpiredMessageImpl(title, msg, url));
  }

  protected void showLicenceExpiredMessageImpl(final String title, final String msg, final String url) {
    // An empty result or No leaves the browser closed; only an explicit Yes opens the URL.
    if (ConfirmAlert.showAndWait(mWindow, title, msg, ButtonType.YES, ButtonType.NO).filter(ButtonType.YES::equals).isPresent()) {
      BrowserOpener.open(url);
    }
  }
}

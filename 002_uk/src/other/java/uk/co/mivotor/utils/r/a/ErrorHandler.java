/*
 * Turns connection failures reported by GoogleDriveConnector into user feedback: dialogs on the
 * connector's window when one is set, and an updated errorMessage on the connector. The
 * no-argument method handles authorisation failures and may offer to open an account manager so
 * the account can be added again. A 401 status routes there as well, and other codes fall back to
 * the general error. The handler reads and writes the connector's package-private fields directly.
 */
package uk.co.mivotor.utils.r.a;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

final class ErrorHandler implements id {

  private GoogleDriveConnector connector;

  ErrorHandler(final GoogleDriveConnector connector) {
    this.connector = connector;
  }

  public final void id1986286646() {
    // Needs both a window and an account name; otherwise only the general error is shown, which
    // leaves errorMessage unchanged.
    if (connector.hasWindow && connector.accountName != null) {
      GoogleDriveConnector.logger.info("Suggesting the user re-adds their Google Account");

      // A dismissed dialog or an empty result counts as NO through orElse(false). This dialog runs
      // on the calling thread, unlike the others, which go through runLater.
      final boolean shouldAddAccount =
          uk.co.mivotor.utils.V.c.b.id247932021.id1986286646(
              connector.window,
              uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.authorisationerror.title"),
              uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.authorisationerror.message"),
              ButtonType.NO,
              ButtonType.YES
          )
              .map(buttonType -> buttonType == ButtonType.YES)
              .orElse(false);

      if (shouldAddAccount) {
        GoogleDriveConnector.logger.info("User elected to re-add their account, taking them to account manager...");

        final uk.co.mivotor.utils.V.c.f.id406866189
            manager =
            new uk.co.mivotor.utils.V.c.f.id406866189(connector.dataPath);

        manager.id142006137(connector.accountName);
        manager.id1986286646(connector.window);
      }

      // This is set whether or not the user agreed to add the account again.
      connector.errorMessage =
          uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.authorisationerror.errormessage");

    } else {
      id185793919();
    }
  }

  public final void id1986286646(final int statusCode) {
    // Only 401 is treated as an authorisation failure; for example, 403 or 500 goes to the general
    // error.
    if (statusCode == 401) {
      id1986286646();
    } else {
      id185793919();
    }
  }

  public final void id142006137() {
    if (connector.hasWindow) {
      // JavaFX controls must be touched on the FX application thread, and connect may be running
      // on another thread.
      Platform.runLater(this::showSslError);
    }
    // The message is set even without a window, so callers can still read it through
    // errorMessage().
    connector.errorMessage = sslErrorMessage();
  }

  public final void id185793919() {
    if (connector.hasWindow) {
      Platform.runLater(this::showGeneralError);
    }
  }

  private void showGeneralError() {
    uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
        connector.window,
        uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.generalerror.title"),
        uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.generalerror.message")
    );
  }

  private static String sslErrorMessage() {
    return uk.co.mivotor.utils.w.id142006137.id1986286646("google.api.ssl.failed", new Object[0])
        + System.lineSeparator() + System.lineSeparator()
        + uk.co.mivotor.utils.w.id142006137.id1986286646("common.solutions.message", "https://www.vendor.example/"
        + "resolving-google-analytics-google-search-console-connection-issues/");
  }

  private void showSslError() {
    uk.co.mivotor.utils.V.c.b.id247932021.id142006137(
        connector.window,
        uk.co.mivotor.utils.w.id142006137.id1986286646("googledrive.sslerror.title"),
        sslErrorMessage()
    );

  }

}

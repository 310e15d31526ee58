/*
 * Handles connection failures for a Google Drive connector. It shows warning dialogs over the
 * connector's window and records an error message on the connector, which it shares as `holder`. A
 * 401 status goes to the token path and any other status goes to the generic path. The token path
 * falls back to the generic path unless a window is set and an account name is known. In that case
 * it asks whether to re-add the account, and on a yes it removes the stored account and opens the
 * account manager. The SSL path stores its message whether or not a dialog is shown.
 */
package uk.co.mivotor.utils.s.a;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

final class AuthErrorHandler implements ConnectionErrorHandler {
   private GoogleDriveConnector holder;

   AuthErrorHandler(GoogleDriveConnector holder) {
      // The connector must exist up front, because every handler reads its window flag and window
      // and writes its error message.
      Objects.requireNonNull(holder);
      this.holder = holder;
   }

   public final void handleTokenError() {
      if (this.holder.windowSet && this.holder.accountName != null) {
         GoogleDriveConnector.LOG.info("Suggesting the user re-adds their Google Account");
         // Unlike the other dialogs, this one is not deferred through runLater; the handler uses
         // the answer straight away.
         if (this.confirmReAddAccount()) {
            this.reAddAccount();
         }

         // The authorisation message is stored whether the user answered yes or no.
         this.holder.errorMessage = uk.co.mivotor.utils.x.Messages.getString("googledrive.authorisationerror.errormessage");
      } else {
         this.handleGenericError();
      }
   }

   public final void handleHttpError(int statusCode) {
      // Only 401 Unauthorized is treated as a token problem; 403, 500 and the rest get the general
      // warning.
      if (statusCode == 401) {
         this.handleTokenError();
      } else {
         this.handleGenericError();
      }
   }

   public final void handleSslError() {
      if (this.holder.windowSet) {
         // runLater queues the dialog on the JavaFX application thread, so this method returns
         // before the dialog appears.
         Platform.runLater(this::showSslError);
      }

      this.holder.errorMessage = sslErrorMessage();
   }

   public final void handleGenericError() {
      if (this.holder.windowSet) {
         Platform.runLater(this::showGeneralError);
      }

   }

   private boolean confirmReAddAccount() {
      // An answer of YES gives true; NO, or a dialog closed with no answer (an empty Optional),
      // gives false.
      return uk.co.mivotor.utils.W.d.b.WarningDialogs.showAndWait(this.holder.window, uk.co.mivotor.utils.x.Messages.getString("googledrive.authorisationerror.title"), uk.co.mivotor.utils.x.Messages.getString("googledrive.authorisationerror.message"), ButtonType.NO, ButtonType.YES).map((type) -> {
         return type == ButtonType.YES;
      }).orElse(false);
   }

   private void showGeneralError() {
      uk.co.mivotor.utils.W.d.b.WarningDialogs.show(this.holder.window, uk.co.mivotor.utils.x.Messages.getString("googledrive.generalerror.title"), uk.co.mivotor.utils.x.Messages.getString("googledrive.generalerror.message"));
   }

   /**
    * Both handleSslError and showSslError build the text here, so the stored message matches the
    * dialog. The two line separators leave one blank line between the failure text and the
    * solutions text.
    */
   private static String sslErrorMessage() {
      return uk.co.mivotor.utils.x.Messages.getString("google.api.ssl.failed") + System.lineSeparator() + System.lineSeparator() + uk.co.mivotor.utils.x.Messages.getString("common.solutions.message", "https://www.vendor.example/resolving-google-analytics-google-search-console-connection-issues/");
   }

   private void showSslError() {
      uk.co.mivotor.utils.W.d.b.WarningDialogs.show(this.holder.window, uk.co.mivotor.utils.x.Messages.getString("googledrive.sslerror.title"), sslErrorMessage());
   }

   private void reAddAccount() {
      GoogleDriveConnector.LOG.info("User elected to re-add their account, taking them to account manager...");
      uk.co.mivotor.utils.W.d.g.GoogleDriveAccountManager accountManager;
      (accountManager = new uk.co.mivotor.utils.W.d.g.GoogleDriveAccountManager(this.holder.path)).removeAccount(this.holder.accountName);
      accountManager.showDialog(this.holder.window);
   }
}

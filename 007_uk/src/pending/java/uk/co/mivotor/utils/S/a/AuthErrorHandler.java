package uk.co.mivotor.utils.s.a;

import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.ButtonType;

/**
 * Turns Google Drive failures into user dialogs and a stored error message, dialogs only when the
 * holder flag allows.
 */
final class AuthErrorHandler implements id1792046545 {
   private id2067973746 holder;

   AuthErrorHandler(id2067973746 holder) {
      Objects.requireNonNull(holder);
      this.holder = holder;
   }

   public final void id1162298492() {
      // Offering to re-add the account needs both the flag and an account to re-add; otherwise
      // falls back to the general error.
      if (this.holder.id2067973746 && this.holder.id647078399 != null) {
         id2067973746.id_2.info("Suggesting the user re-adds their Google Account");
         if (this.confirmReAddAccount()) {
            this.reAddAccount();
         }

         // Set whether or not the user chose to re-add, so the failure is still reported.
         this.holder.id1792046545 = uk.co.mivotor.utils.x.Messages.getString("googledrive.authorisationerror.errormessage");
      } else {
         this.id1088776601();
      }
   }

   /**
    * Only HTTP 401 is treated as an authorisation problem; every other status gets the general
    * error.
    */
   public final void id1162298492(int statusCode) {
      if (statusCode == 401) {
         this.id1162298492();
      } else {
         this.id1088776601();
      }
   }

   public final void id() {
      if (this.holder.id2067973746) {
         // Dialogs must be built on the JavaFX application thread, so the call is queued there.
         Platform.runLater(this::showSslError);
      }

      // The message is stored even when no dialog is shown.
      this.holder.id1792046545 = sslErrorMessage();
   }

   public final void id1088776601() {
      if (this.holder.id2067973746) {
         Platform.runLater(this::showGeneralError);
      }

   }

   private boolean confirmReAddAccount() {
      // Closing the dialog without choosing yields no button and counts as "no".
      return (Boolean)uk.co.mivotor.utils.W.d.b.WarningDialogs.showAndWait(this.holder.id950495942, uk.co.mivotor.utils.x.Messages.getString("googledrive.authorisationerror.title"), uk.co.mivotor.utils.x.Messages.getString("googledrive.authorisationerror.message"), ButtonType.NO, new ButtonType[]{ButtonType.YES}).map((type) -> {
         return type == ButtonType.YES;
      }).orElse(false);
   }

   private void showGeneralError() {
      uk.co.mivotor.utils.W.d.b.WarningDialogs.show(this.holder.id950495942, uk.co.mivotor.utils.x.Messages.getString("googledrive.generalerror.title"), uk.co.mivotor.utils.x.Messages.getString("googledrive.generalerror.message"));
   }

   /**
    * Two line separators leave a blank line between the failure text and the help link.
    */
   private static String sslErrorMessage() {
      return uk.co.mivotor.utils.x.Messages.getString("google.api.ssl.failed") + System.lineSeparator() + System.lineSeparator() + uk.co.mivotor.utils.x.Messages.getString("common.solutions.message", "https://www.vendor.example/resolving-google-analytics-google-search-console-connection-issues/");
   }

   private void showSslError() {
      uk.co.mivotor.utils.W.d.b.WarningDialogs.show(this.holder.id950495942, uk.co.mivotor.utils.x.Messages.getString("googledrive.sslerror.title"), sslErrorMessage());
   }

   private void reAddAccount() {
      id2067973746.id_2.info("User elected to re-add their account, taking them to account manager...");
      uk.co.mivotor.utils.W.d.g.id222405990 accountManager;
      (accountManager = new uk.co.mivotor.utils.W.d.g.id222405990(this.holder.id736830734)).id(this.holder.id647078399);
      accountManager.id1162298492(this.holder.id950495942);
   }
}

/*
 * Shows the licence-expired message as a Yes/No confirm dialog owned by the given window, building
 * it inside a task passed to JavaFXExecutor. The browser opens the purchase link only when the
 * user picks Yes.
 */
package uk.co.mivotor.utils.licencing;

import java.util.Optional;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import uk.co.mivotor.utils.ui.javafx.JavaFXExecutor;
import uk.co.mivotor.utils.ui.dialog.alerts.ConfirmDialog;
import uk.co.mivotor.utils.utils.BrowserOpener;

public class JavaFXLicenceStartUpChecker extends AbstractLicenceStartUpChecker {

   private final Window mWindow;

   public JavaFXLicenceStartUpChecker(Window window) {
      mWindow = window;
   }

   @Override
   protected void showLicenceExpiredMessage(String licenceExpiredTitle, String licenceExpiredMessage, String purchaseLink) {
      // The dialog is created inside the executor's task rather than directly in this call; the
      // work sits in the separate Impl method so it can be overridden.
      JavaFXExecutor.INSTANCE.execute(() -> {
         showLicenceExpiredMessageImpl(licenceExpiredTitle, licenceExpiredMessage, purchaseLink);
      });
   }

   protected void showLicenceExpiredMessageImpl(String licenceExpiredTitle, String licenceExpiredMessage, String purchaseLink) {
      Optional<ButtonType> result = ConfirmDialog.show(
            mWindow,
            licenceExpiredTitle,
            licenceExpiredMessage,
            ButtonType.YES, ButtonType.NO
            );

      // An empty result, such as a dialog closed without a choice, or a No answer leaves the
      // browser closed.
      if (result.filter(ButtonType.YES::equals).isPresent()) {
         BrowserOpener.open(purchaseLink);
      }
   }

}

/*
 * Logs whether the licence is active and asks a subclass to show an expiry message, with
 * translated text and the purchase link, only for a licence that was valid but has expired.
 */
package uk.co.mivotor.utils.licencing;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.messages.UiStrings;

public abstract class AbstractLicenceStartUpChecker {

   private static final Logger logger = LogManager.getLogger(AbstractLicenceStartUpChecker.class);

   public void run(Licence licence, String purchaseLink) {

      if (licence.isValidAndActive()) {
         logger.info("Running Premium version");
      } else {
         logger.info("Running Lite version");
      }

      // A missing or invalid licence logs the Lite line but shows no message; only
      // VALID_BUT_INACTIVE reaches the subclass hook.
      if (licence.getStatus() == LicenceStatus.VALID_BUT_INACTIVE) {
         showLicenceExpiredMessage(UiStrings.translate("licenceexpired.title"), UiStrings.translate("licenceexpired.message"), purchaseLink);
      }

   }

   protected abstract void showLicenceExpiredMessage(String licenceExpiredTitle, String licenceExpiredMessage, String purchaseLink);

}

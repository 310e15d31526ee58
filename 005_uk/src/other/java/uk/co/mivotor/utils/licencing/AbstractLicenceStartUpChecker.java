/*
 * Logs at start-up whether the Lite or Premium edition is running, then asks a subclass to show a
 * licence-expired notice with a localised title and message when the licence is valid but no
 * longer active.
 */
package uk.co.mivotor.utils.licencing;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i18n.UtilsKeys;

public abstract class AbstractLicenceStartUpChecker {

  private static final Logger LOGGER = LogManager.getLogger(AbstractLicenceStartUpChecker.class);

  public void run(final Licence licence, final String url) {

    if(licence.isValidAndActive()) {
      LOGGER.info("Running Premium version");
    } else {
      LOGGER.info("Running Lite version");
    }

    // Only VALID_BUT_INACTIVE triggers the notice; a missing or invalid licence just logs Lite and
    // shows nothing.
    if(licence.getStatus() == LicenceStatus.VALID_BUT_INACTIVE) {
      final String title = UtilsKeys.getString("licenceexpired.title");
      final String msg = UtilsKeys.getString("licenceexpired.message");
      showLicenceExpiredMessage(title, msg, url);
    }
  }

  protected abstract void showLicenceExpiredMessage(final String title, final String msg, final String url);
}

package uk.co.mivotor.utils.licence;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.i18n.Messages;

public abstract class LicenceStatusHandler {
    private static final Logger logger = LogManager.getLogger(LicenceStatusHandler.class);

    public final void checkStatus(LicenceInfo licenceInfo, String filename) {
        if (licenceInfo.isActive()) {
            logger.info(AesGcmCipher.decryptString(""));
        } else {
            logger.info(AesGcmCipher.decryptString(""));
        }
        if (licenceInfo.getState() == LicenceFile.TXT_VALID_BUT_EXPIRED) {
            showAlert(
                    Messages.getString(AesGcmCipher.decryptString("")),
                    Messages.getString(AesGcmCipher.decryptString("")),
                    filename
            );
        }
    }

    protected abstract void showAlert(String title, String header, String filename);
}

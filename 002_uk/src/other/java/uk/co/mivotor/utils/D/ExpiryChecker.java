package uk.co.mivotor.utils.D;

import uk.co.mivotor.utils.lease.Lease;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

/**
 * Logs whether the licence is active and, if it has expired, hands the expiry message
 * to {@link #showDialog(String, String, String)}.
 * <p>
 * Subclasses decide how the dialog is shown.
 */
public abstract class ExpiryChecker {

    private static final Logger LOG = LogManager.getLogger(ExpiryChecker.class);

    public final void checkExpiry(final Lease state,
                                  final String outputMsg) {
        // Logs the active or inactive outcome before the expiry check.
        if (state.isActive()) {
            LOG.info(AesGcmCipher.decrypt("QDZzG21kGlgfJMgCLQ3MOQGwx8HHeCXl/WmNagE4SrlpTFZUiGxdIr7POTG6I3eCi0Xr"));
        } else {
            LOG.info(AesGcmCipher.decrypt("U4JHZikz3+6FEOyFkjymSzWnvqe1d+hiFS+g/HFyKVAOjx3XXKoMEkgCiUhW7W3Z"));
        }
        // Only the expired status opens the dialog; missing, invalid and awaiting-lease states
        // only log.
        if (state.getState() == id247932021.TXT_VALID_BUT_EXPIRED) {
            showDialog(uk.co.mivotor.utils.messages.UiStrings.translate(AesGcmCipher.decrypt("v2JQLNPP6khJ0qhN4MojtMSWKXSz45DvfDPO0A6A/JL9wESQ4aksY0OD4WX1lAaW")),
                    uk.co.mivotor.utils.messages.UiStrings.translate(AesGcmCipher.decrypt("pkEsLrTuvNMUSY+QqucoV42J92Rd6/7iysirR55T1eN2Wah33EyU4QDRLRZJFGD7tkQ=")),
                    outputMsg);
        }
    }

    protected abstract void showDialog(String header,
                                       String message,
                                       String outputMsg);
}

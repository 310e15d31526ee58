package uk.co.mivotor.utils.D;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.i.id1986286646;

/**
 * Logs whether the licence is active and, if it has expired, hands the expiry message
 * to {@link #showDialog(String, String, String)}.
 * <p>
 * Subclasses decide how the dialog is shown.
 */
public abstract class ExpiryChecker {

    private static final Logger LOG = LogManager.getLogger(ExpiryChecker.class);

    public final void checkExpiry(final LicenseState state,
                                  final String outputMsg) {
        // Logs the active or inactive outcome before the expiry check.
        if (state.isActive()) {
            LOG.info(id1986286646.id142006137("QDZzG21kGlgfJMgCLQ3MOQGwx8HHeCXl/WmNagE4SrlpTFZUiGxdIr7POTG6I3eCi0Xr"));
        } else {
            LOG.info(id1986286646.id142006137("U4JHZikz3+6FEOyFkjymSzWnvqe1d+hiFS+g/HFyKVAOjx3XXKoMEkgCiUhW7W3Z"));
        }
        // Only the expired status opens the dialog; missing, invalid and awaiting-lease states
        // only log.
        if (state.getStatus() == id247932021.TXT_VALID_BUT_EXPIRED) {
            showDialog(uk.co.mivotor.utils.w.id142006137.id1986286646(id1986286646.id142006137("v2JQLNPP6khJ0qhN4MojtMSWKXSz45DvfDPO0A6A/JL9wESQ4aksY0OD4WX1lAaW")),
                    uk.co.mivotor.utils.w.id142006137.id1986286646(id1986286646.id142006137("pkEsLrTuvNMUSY+QqucoV42J92Rd6/7iysirR55T1eN2Wah33EyU4QDRLRZJFGD7tkQ=")),
                    outputMsg);
        }
    }

    protected abstract void showDialog(String header,
                                       String message,
                                       String outputMsg);
}

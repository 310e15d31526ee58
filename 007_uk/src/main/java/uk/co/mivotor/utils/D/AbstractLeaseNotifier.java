package uk.co.mivotor.utils.D;

import static uk.co.mivotor.utils.j.AesGcmCrypto.decrypt;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reports a {@link LeaseStatus} to the user.
 *
 * <p>This class encodes that behaviour as a template:
 * <ol>
 *   <li>Log whether the {@link LeaseStatus} is active.</li>
 *   <li>If and only if the status is {@code TXT_VALID_BUT_EXPIRED}, invoke
 *   {@link #showPrompt(String, String, String)} with a prompt (title & message)
 *   and the given URL.
 *   </li>
 * </ol>
 */
@SuppressWarnings("PublicMethodWithoutLogging")
public abstract class AbstractLeaseNotifier {
    private static final Logger LOG = LogManager.getLogger(AbstractLeaseNotifier.class);

    /**
     * Logs the lease status and, if the lease has expired, notifies the
     * end-user with a prompt.
     *
     * @param status    lease status as derived from {@link LeaseChecker#check(LicenseCredentials, LicenseLease)}
     * @param leaseUrl  URL passed on to the prompt
     */
    public final void notifyIfExpired(
        final LeaseStatus status,
        final String leaseUrl
    ) {
        // Every status is logged before the expiry check, so active, invalid and missing states
        // all leave exactly one info line even when no prompt follows.
        logState(status);
        // Only the expired state prompts. Missing, invalid, awaiting-lease and lease-invalid
        // states are logged and then dropped. The identity comparison is sound because the states
        // are enum constants.
        if (status.getState() == uk.co.mivotor.utils.lease.LeaseState.TXT_VALID_BUT_EXPIRED) {
            showPrompt(
                uk.co.mivotor.utils.x.Messages.getString(
                    decrypt("v2JQLNPP6khJ0qhN4MojtMSWKXSz45DvfDPO0A6A/JL9wESQ4aksY0OD4WX1lAaW")
                    ),
                uk.co.mivotor.utils.x.Messages.getString(
                    decrypt("pkEsLrTuvNMUSY+QqucoV42J92Rd6/7iysirR55T1eN2Wah33EyU4QDRLRZJFGD7tkQ=")
                ),
                leaseUrl
            );
        }
    }

    /**
     * Writes one info line: the active message followed by an early return, otherwise the inactive
     * message. A null status throws here, before any prompt.
     */
    private static void logState(final LeaseStatus status) {
        if (status.isActive()) { LOG.info(decrypt("QDZzG21kGlgfJMgCLQ3MOQGwx8HHeCXl/WmNagE4SrlpTFZUiGxdIr7POTG6I3eCi0Xr")); return;}
        LOG.info(decrypt("U4JHZikz3+6FEOyFkjymSzWnvqe1d+hiFS+g/HFyKVAOjx3XXKoMEkgCiUhW7W3Z"));
    }

    /**
     * Informs the end-user that their lease has expired.
     *
     * @param title     title of a prompt for the end-user
     * @param message   message associated with the lease
     * @param leaseUrl    URL to offer to the end-user
     */
    protected abstract void showPrompt(
        final String title,
        final String message,
        final String leaseUrl
    );
}
